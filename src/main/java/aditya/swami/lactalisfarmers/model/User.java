/*
 * Mutable bean for a user account together with device, version and login state, built with the
 * implicit no-arg constructor and filled field by field; the tests store one with only userId,
 * password and loginDate set. Some fields have a setter and no getter, others a getter and no
 * setter, so what a caller can read back depends on the field.
 */
package aditya.swami.lactalisfarmers.model;

public class User {
    private int id;
    private String userId;
    private String password;
    private String tmccName;
    private String bmccName;
    private int isActive;
    private int uploadStatus;
    /**
     * serverUserId and id are separate ints, both 0 until set; nothing here links them.
     */
    private int serverUserId;
    /**
     * appVersion and latestAppVersion are independent ints, both 0 until set.
     */
    private int appVersion;
    private int latestAppVersion;
    private int tmccCode;
    private int bmccCode;
    private String currentDate;
    private String loginDate;
    /**
     * A plain String; nothing here checks its length or digits.
     */
    private String imei;
    /**
     * loginStatus, farmerCode, centerCode, selectedCenterCode and versionStatus have setters but
     * no getters, so values written to them cannot be read back through this class.
     */
    private int loginStatus;
    private String farmerCode;
    private String centerCode;
    /**
     * selectedCenterCode is kept separately from centerCode; setting one leaves the other
     * unchanged.
     */
    private String selectedCenterCode;
    private int versionStatus;
    /**
     * pendingCount, employeeName and companyName have getters but no setters, so within this class
     * they stay 0 or null.
     */
    private int pendingCount;
    private String employeeName;
    private String companyName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTmccName() {
        return tmccName;
    }

    public void setTmccName(String tmccName) {
        this.tmccName = tmccName;
    }

    public String getBmccName() {
        return bmccName;
    }

    public void setBmccName(String bmccName) {
        this.bmccName = bmccName;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getServerUserId() {
        return serverUserId;
    }

    public void setServerUserId(int serverUserId) {
        this.serverUserId = serverUserId;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public int getLatestAppVersion() {
        return latestAppVersion;
    }

    public void setLatestAppVersion(int latestAppVersion) {
        this.latestAppVersion = latestAppVersion;
    }

    public int getTmccCode() {
        return tmccCode;
    }

    public void setTmccCode(int tmccCode) {
        this.tmccCode = tmccCode;
    }

    public int getBmccCode() {
        return bmccCode;
    }

    public void setBmccCode(int bmccCode) {
        this.bmccCode = bmccCode;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setFarmerCode(String farmerCode) {
        this.farmerCode = farmerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public void setSelectedCenterCode(String selectedCenterCode) {
        this.selectedCenterCode = selectedCenterCode;
    }

    public void setVersionStatus(int versionStatus) {
        this.versionStatus = versionStatus;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getCompanyName() {
        return companyName;
    }
}
