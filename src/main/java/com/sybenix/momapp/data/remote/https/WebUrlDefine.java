/*
 * Holds page paths for the privacy policy, member benefits, licence agreement and payment terms,
 * each starting with a slash and carrying no host.
 */
package com.sybenix.momapp.data.remote.https;

public class WebUrlDefine
{
    public static final String PRIVACY_POLICY = "/privacyPolicy.html";     //隱私權政策
    public static final String MEMBER_BENEFIT = "/memberBenefit.html";     //會員權益
    public static final String EULA_ZH = "/EULA_zh.html";     //End-User License Agreement - Chinese
    public static final String MOMENTUM_PAY_TOU = "/MomentumPayTOU.html";     //支付服務條款
}
