/*
 * Serializable value object for a recurring event: a name, a cycle unit with a cycle length, a
 * time within that cycle and a priority flag. Its only behavior is field access and a debug
 * string. Nothing here checks that eventTime fits the chosen unit or that eventCycle is positive.
 */
package com.norvavan.born.entity;

import java.io.Serializable;

public class EventEntity implements Serializable {

    /**
     * The unit in which eventCycle is counted.
     */
    public enum CycleUnit{
        YEAR, WEEK, MONTH, DAY
    }
    private String eventName;
    private CycleUnit cycleUnit;//年、周、月、日
    private int eventCycle = 1;//周期几个年、月...
    private int eventTime;//日期，和设置的周期单位匹配，如年以月为周期，则为月份；如果周期单位为日不需要输入date，填0
    private boolean priority;//对下一年（周期）的期望与现在的对比，
                            // true为优于现在，false为不差于现在

    public EventEntity(String eventName, CycleUnit cycleUnit, int eventCycle,
            int eventTime, boolean priority) {
        this.eventName = eventName;
        this.cycleUnit = cycleUnit;
        this.eventCycle = eventCycle;
        this.eventTime = eventTime;
        this.priority = priority;
    }

    /**
     * The no-argument form leaves eventCycle at its initializer value 1, eventTime at 0, and the
     * other fields null or false.
     */
    public EventEntity() {
    }

    /**
     * eventTime stays 0 and priority stays false until their setters run.
     */
    public EventEntity(String eventName, CycleUnit cycleUnit, int eventCycle) {
        this.eventName = eventName;
        this.cycleUnit = cycleUnit;
        this.eventCycle = eventCycle;
    }

    public int getEventTime() {
        return this.eventTime;
    }

    public void setEventTime(int eventTime) {
        this.eventTime = eventTime;
    }

    public boolean isPriority() {
        return this.priority;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public String getEventName() {
        return this.eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public CycleUnit getCycleUnit() {
        return this.cycleUnit;
    }

    public void setCycleUnit(CycleUnit cycleUnit) {
        this.cycleUnit = cycleUnit;
    }

    public int getEventCycle() {
        return this.eventCycle;
    }

    public void setEventCycle(int eventCycle) {
        this.eventCycle = eventCycle;
    }

    @Override
    public String toString() {
        // Prints all five fields, with the unit shown by its constant name, e.g.
        // EventEntity{eventName='run', cycleUnit=WEEK, eventCycle=1, eventTime=3, priority=false}.
        return "EventEntity{" +
                "eventName='" + eventName + '\'' +
                ", cycleUnit=" + cycleUnit +
                ", eventCycle=" + eventCycle +
                ", eventTime=" + eventTime +
                ", priority=" + priority +
                '}';
    }
}
