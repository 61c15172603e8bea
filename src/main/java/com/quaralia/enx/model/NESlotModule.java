package com.quaralia.enx.model;

public class NESlotModule {

    /**
     * 模块名字
     */
    public String name;
}
