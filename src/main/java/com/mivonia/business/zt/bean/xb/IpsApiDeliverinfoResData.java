package com.mivonia.business.zt.bean.xb;

/**
 * The data part of a deliver-info response (IpsApiDeliverinfoRes); nothing reads its members.
 */
public class IpsApiDeliverinfoResData {
}
