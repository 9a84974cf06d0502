package com.misanix.cloudcheckwork.bean;

/**
 * 注册接口返回参数
 */
public class RegisterRespond {
    /**
     * 0-正常
     1-失败或错误
     2- 参数错误
     5-手机已被注册
     */
    public int state;
    /**
     * School details returned on registration; state takes the codes listed above, including 5 for
     * a phone number that is already registered.
     */
    public String schoolName;//学校名称
    public String address;//学校地址
    public String district;//学校区局
    public String imageServerUrl;//图片服务器地址
}
