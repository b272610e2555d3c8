/*
 * Serializable holder for a user's name, birthday and expected lifespan, with plain accessors and
 * a debug string.
 */
package com.norvavan.born.entity;

import java.io.Serializable;
import java.util.Date;

public class UserEntity implements Serializable {

    private String name;
    /**
     * The constructor and setter keep the caller's Date object itself, so later changes to that
     * Date show through this field.
     */
    private Date birthday;
    private int expectedLife;//预期寿命

    public UserEntity(String name, Date birthday, int expectedLife) {
        this.name = name;
        this.birthday = birthday;
        this.expectedLife = expectedLife;
    }

    public UserEntity() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getBirthday() {
        return this.birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getExpectedLife() {
        return this.expectedLife;
    }

    public void setExpectedLife(int expectedLife) {
        this.expectedLife = expectedLife;
    }

    @Override
    public String toString() {
        // birthday is printed with Date.toString, or as null when it is unset.
        return "UserEntity{" +
                "name='" + name + '\'' +
                ", birthday=" + birthday +
                ", expectedLife=" + expectedLife +
                '}';
    }
}
