package com.bm001.arena.h5.bean;

import java.io.Serializable;

/**
 * 桥接口应答数据的基类。
 */
public class BaseBridgeBean implements Serializable {
}
