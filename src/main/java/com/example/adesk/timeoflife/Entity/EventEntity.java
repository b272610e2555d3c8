/*
 * Holds one recurring event as a plain serializable value: its name, a cycle unit from the nested
 * enum, a cycle count, the time spent per unit and a priority flag. It has no logic beyond
 * getters, setters and toString, so whatever the numbers mean is decided by the code that reads
 * them.
 */
package com.example.adesk.timeoflife.Entity;

import java.io.Serializable;

/**
 * 事件实体
 */

public class EventEntity implements Serializable{
    /*事件名字*/
    private String eventName;
    /*事件周期单位*/
    private CycleUnit cycleUnit;
    /**
     * 事件周期单位包括年、月、周、日
     */
    public enum CycleUnit {
        /**
         * Serialized enum values are matched by name, so renaming a constant breaks reading older
         * serialized objects, while reordering the constants does not.
         */
        YEAR, WEEK, MONTH, DAY
    }
    /**
     * 事件周期
     */
    private int eventCycle = 1;
    /*单位时间花费时间*/
    private int eventTime;
    /*是否优先*/
    private boolean priority;

    public EventEntity(String eventName, CycleUnit cycleUnit, int eventCycle, int eventTime, boolean priority) {
        this.eventName = eventName;
        this.cycleUnit = cycleUnit;
        this.eventCycle = eventCycle;
        this.eventTime = eventTime;
        this.priority = priority;
    }

    public EventEntity() {    }

    /**
     * Leaves eventTime at 0 and priority at false, the Java defaults.
     */
    public EventEntity(String eventName, CycleUnit cycleUnit, int eventCycle) {
        this.eventName = eventName;
        this.cycleUnit = cycleUnit;
        this.eventCycle = eventCycle;
    }

    public int getEventTime() {
        return eventTime;
    }

    public void setEventTime(int eventTime) {
        this.eventTime = eventTime;
    }

    public boolean isPriority() {
        return priority;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public CycleUnit getCycleUnit() {
        return cycleUnit;
    }

    public void setCycleUnit(CycleUnit cycleUnit) {
        this.cycleUnit = cycleUnit;
    }

    public int getEventCycle() {
        return eventCycle;
    }

    public void setEventCycle(int eventCycle) {
        this.eventCycle = eventCycle;
    }

    @Override
    public String toString() {
        return "EventEntity{" +
                "eventName='" + eventName + '\'' +
                ", cycleUnit=" + cycleUnit +
                ", eventCycle=" + eventCycle +
                ", eventTime=" + eventTime +
                ", priority=" + priority +
                '}';
    }
}
