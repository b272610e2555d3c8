/*
 * Row model for one small target, linked to a target by the tId value and shown as a level-1 item
 * in a multi-type list adapter. The database layer builds it with the four-argument constructor
 * and reads and writes tId through the getTId/setTId pair.
 */
package com.norvavan.born.entity;

import com.norvavan.born.ui.adapter.TargetAdapterKt;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 小目标实体类
 */
public class SmallTargetEntity implements MultiItemEntity {

    /**
     * Primary key. Unlike the other fields it is package-private, so code in this package can set
     * it without the setter.
     */
    String smallTargetId;

    private String smallTargetName;
    //小目标是否完成： 0完成  ；1没有
    private int smallTargetIsDone = 0;

    private String tId;

    public SmallTargetEntity(String smallTargetId, String smallTargetName,
            int smallTargetIsDone, String tId) {
        this.smallTargetId = smallTargetId;
        this.smallTargetName = smallTargetName;
        this.smallTargetIsDone = smallTargetIsDone;
        this.tId = tId;
    }

    public SmallTargetEntity() {
    }

    /**
     * This constructor leaves smallTargetId null, so the DAO's hasKey reports no key until
     * setSmallTargetId is called.
     */
    public SmallTargetEntity(String smallTargetName, int smallTargetIsDone, String tId) {
        this.smallTargetName = smallTargetName;
        this.smallTargetIsDone = smallTargetIsDone;
        this.tId = tId;
    }

    public String getSmallTargetId() {
        return this.smallTargetId;
    }

    public void setSmallTargetId(String smallTargetId) {
        this.smallTargetId = smallTargetId;
    }

    public String getSmallTargetName() {
        return this.smallTargetName;
    }

    public void setSmallTargetName(String smallTargetName) {
        this.smallTargetName = smallTargetName;
    }

    public int getSmallTargetIsDone() {
        return this.smallTargetIsDone;
    }

    public void setSmallTargetIsDone(int smallTargetIsDone) {
        this.smallTargetIsDone = smallTargetIsDone;
    }

    /**
     * gettId/settId and getTId/setTId read and write the same field, so either pair has the same
     * effect.
     */
    public String gettId() {
        return this.tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    @Override
    public int getItemType() {
        // Every small target reports the same view type, the adapter's TYPE_LEVEL_1 value.
        return TargetAdapterKt.getTYPE_LEVEL_1();
    }

    public String getTId() {
        return this.tId;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }
}
