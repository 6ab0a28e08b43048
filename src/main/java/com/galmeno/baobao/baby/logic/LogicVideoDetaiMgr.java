package com.galmeno.baobao.baby.logic;

/**
 * Singleton reset on logout. No caller requests a course detail through it, so it holds no state
 * and clear has nothing to drop.
 */
public class LogicVideoDetaiMgr {

    private static LogicVideoDetaiMgr instance = new LogicVideoDetaiMgr();

    public static LogicVideoDetaiMgr getInstance() {
        return instance;
    }

    public void clear() {
    }
}
