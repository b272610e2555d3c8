/*
 * Holds the user's name, birthday and expected lifespan as a serializable value with only getters,
 * setters and toString.
 */
package com.example.adesk.timeoflife.Entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户的实体
 */

public class UserEntity implements Serializable{
    /*用户名*/
    private String name;
    /*用户生日*/
    private Date birthday;
    /*用户预期寿命*/
    private int expectedLife;

    /**
     * The userName argument goes into the name field, and the Date is kept as the same reference,
     * so later changes to that Date object show through getBirthday.
     */
    public UserEntity(String userName, Date birthday, int expectedLife) {
        this.name = userName;
        this.birthday = birthday;
        this.expectedLife = expectedLife;
    }

    public UserEntity() {    }

    public String getName() {
        return name;
    }

    public void setName(String userName) {
        this.name = userName;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getExpectedLife() {
        return expectedLife;
    }

    public void setExpectedLife(int expectedLife) {
        this.expectedLife = expectedLife;
    }

    @Override
    public String toString() {
        return "UserEntity{" +
                "name='" + name + '\'' +
                ", birthday=" + birthday +
                ", expectedLife=" + expectedLife +
                '}';
    }
}
