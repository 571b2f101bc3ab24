/*
 * Holds an onboarding applicant's profile, filled from a JSON object by fromJson and serializable
 * for local storage. Getters never return null: a null field is replaced on first read by an empty
 * string, or by a placeholder label for the short company name, and that replacement is stored in
 * the field. Static constants name the JSON keys.
 */
package com.belrivik.onboarding.entity;

import java.io.Serializable;

import org.codehaus.jettison.json.JSONObject;

/**
 * description: 用来保存入职申请人的相关信息
 *              同时返回给序列化状态，用于储存在本地
 */
public class UserLoginData implements Serializable {
    /**
     * Kept fixed so stored copies still deserialize; changing it, or changing field types
     * incompatibly, makes previously saved objects unreadable.
     */
    private static final long serialVersionUID = -6313383391238141479L;
    private String jobName;//Onboarding 模块：申请入职职位名
    private String available_date;//可用日期应该为入职日期
    private String ccountDown;//:离入职时间的天数
    private String email;//ApplyEmail
    private String enterpriseShortName;//公司简称
    private String name;//名称
    private String phone;//:手机号
    private String elink;//超链接
    private String tenantId;//配置中应用编号所关联的租户编号
    private String appCode;//应用编号
    private String enterpriseName;//公司名

    /**
     * Leaves every field null until it is set or filled by fromJson.
     */
    public UserLoginData() {
    }

    public String getJobName() {
        // The getter writes the default back, so reading a field also changes the object's state,
        // and that default is what gets serialized afterwards.
        if (jobName == null)
            jobName = "";
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getAvailable_date() {
        if (available_date == null)
            available_date = "";
        return available_date;
    }

    public void setAvailable_date(String available_date) {
        this.available_date = available_date;
    }

    public String getCcountDown() {
        if (ccountDown == null)
            ccountDown = "";
        return ccountDown;
    }

    public void setCcountDown(String ccountDown) {
        this.ccountDown = ccountDown;
    }

    public String getEmail() {
        if (email == null)
            email = "";
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEnterpriseShortName() {
        // Only reached when the field is null; after fromJson a missing key gives an empty string
        // from optString, so this label does not appear in that case.
        if (enterpriseShortName == null)
            enterpriseShortName = "公司：(未知)";
        return enterpriseShortName;
    }

    public void setEnterpriseShortName(String enterpriseShortName) {
        this.enterpriseShortName = enterpriseShortName;
    }

    public String getName() {
        if (name == null)
            name = "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        if (phone == null)
            phone = "";
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getElink() {
        if (elink == null)
            elink = "";
        return elink;
    }

    public void setElink(String elink) {
        this.elink = elink;
    }

    public String getTenantId() {
        if (tenantId == null)
            tenantId = "";
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getAppCode() {
        if (appCode == null)
            appCode = "";
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getEnterpriseName() {
        if (enterpriseName == null)
            enterpriseName = "";
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    /**
     * Copies every profile field except appCode from the object and overwrites earlier values, so
     * appCode has to be set separately through setAppCode.
     */
    public void fromJson(JSONObject object) {
        setAvailable_date(object.optString(AVAILABLE_DATE));
        setCcountDown(object.optString(CCOUNT_DOWN));
        setEmail(object.optString(EMAIL));
        setEnterpriseShortName(object.optString(ENTERPRISE_SHORT_NAME));
        setName(object.optString(NAME));
        setPhone(object.optString(PHONE));
        setElink(object.optString(ELINK));
        setTenantId(object.optString(TENANTID));
        setJobName(object.optString(JOB_NAME));
        setEnterpriseName(object.optString(ENTERPRISE_NAME));
    }

    /**
     * Key names passed to optString in fromJson; HAS_USER_CONTEXT and APP_CODE are declared here,
     * but fromJson reads neither.
     */
    public static final String AVAILABLE_DATE = "available_date";
    public static final String CCOUNT_DOWN = "ccount_down";
    public static final String EMAIL = "email";
    public static final String ENTERPRISE_SHORT_NAME = "enterprise_short_name";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String ELINK = "elink";
    public static final String HAS_USER_CONTEXT = "has_user_context";
    public static final String TENANTID = "tenant_id";
    public static final String APP_CODE = "app_code";
    public static final String JOB_NAME = "job_name";//申请职位
    public static final String ENTERPRISE_NAME = "enterprise_name";//公司名称

}
