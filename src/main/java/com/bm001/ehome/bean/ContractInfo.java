package com.bm001.ehome.bean;

/**
 * 合同信息：工作台快捷入口卡片的数据类型，卡片不读其中的字段。
 */
public class ContractInfo {
}
