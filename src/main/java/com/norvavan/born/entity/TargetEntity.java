package com.norvavan.born.entity;

import com.norvavan.born.greendao.DaoManager;
import com.norvavan.born.greendao.DaoSession;
import com.norvavan.born.ui.adapter.TargetAdapterKt;
import com.norvavan.born.utils.UUIDUtils;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Date;
import java.util.List;

/**
 * 目标实体类: a goal with a deadline; its SmallTargetEntity items are the rows it expands to.
 */
public class TargetEntity extends AbstractExpandableItem<SmallTargetEntity> implements MultiItemEntity {

    private String targetId;

    private String targetName;

    private Date deadLine;

    //目标是否完成： 1完成  ；0没有
    private int isDone;

    private Date finishDate;

    /**
     * To-many through SmallTargetEntity.tId, loaded on first read.
     */
    private List<SmallTargetEntity> smallTargets;

    /**
     * Transient, so the session stays out of the JSON that screens pass each other.
     */
    private transient DaoSession daoSession;

    public TargetEntity(String targetId, String targetName, Date deadLine, int isDone,
            Date finishDate) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.deadLine = deadLine;
        this.isDone = isDone;
        this.finishDate = finishDate;
    }

    /**
     * A new target is saved without an id being set, so it gets a fresh one here.
     */
    public TargetEntity() {
        this.targetId = UUIDUtils.getUUID();
    }

    public static List<TargetEntity> getAll() {
        return DaoManager.getInstance().getDaoSession().getTargetEntityDao().loadAll();
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return this.targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public Date getDeadLine() {
        return this.deadLine;
    }

    public void setDeadLine(Date deadLine) {
        this.deadLine = deadLine;
    }

    public int getIsDone() {
        return this.isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public Date getFinishDate() {
        return this.finishDate;
    }

    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * A target rebuilt from JSON holds no session and uses the app's one.
     */
    private DaoSession session() {
        return daoSession != null ? daoSession : DaoManager.getInstance().getDaoSession();
    }

    public List<SmallTargetEntity> getSmallTargets() {
        if (smallTargets == null) {
            List<SmallTargetEntity> smallTargetsNew = session().getSmallTargetEntityDao()._queryTargetEntity_SmallTargets(targetId);
            synchronized (this) {
                if (smallTargets == null) {
                    smallTargets = smallTargetsNew;
                }
            }
        }
        return smallTargets;
    }

    /**
     * The next getSmallTargets reads them from the database again.
     */
    public synchronized void resetSmallTargets() {
        smallTargets = null;
    }

    public void update() {
        session().getTargetEntityDao().update(this);
    }

    @Override
    public int getItemType() {
        return TargetAdapterKt.getTYPE_LEVEL_0();
    }
}
