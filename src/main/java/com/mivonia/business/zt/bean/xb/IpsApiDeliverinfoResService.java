package com.mivonia.business.zt.bean.xb;

/**
 * One service entry of a deliver-info result (IpsApiDeliverinfoResResult); nothing reads its
 * members.
 */
public class IpsApiDeliverinfoResService {
}
