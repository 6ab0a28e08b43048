/*
 * Serializable balance record whose integer `balance` and `ex_amount` are read-only through
 * getters. `myBalance` is transient, so it is not serialized and reads 0 after deserialization.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

public class HbBalance implements Serializable {
    private static final long serialVersionUID = -7067713463335665485L;
    
    private int balance;
    private int ex_amount;
    
    public transient double myBalance;
    public String uid;
    public String wid;
    public String desc;

	public int getBalance() {
        return balance;
    }
    
    public int getEx_amount() {
        return ex_amount;
    }
}
