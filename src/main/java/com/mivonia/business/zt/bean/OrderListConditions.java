package com.mivonia.business.zt.bean;

/**
 * One order of the order list query: sent as the query's conditions and returned per order.
 */
public class OrderListConditions {
}
