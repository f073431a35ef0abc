/*
 * Login data: userName, password and message are public fields, and the first two are also behind
 * accessors. farmerCode, loginDates and centerCode are private with getters only, so nothing in
 * this class ever assigns them.
 */
package aditya.swami.lactalisfarmers.model;

public class LoginCredentials {
    public String userName;
    public String password;
    public String message;
    private String farmerCode;
    private String loginDates;
    private String centerCode;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFarmerCode() {
        return farmerCode;
    }

    public String getLoginDates() {
        return loginDates;
    }

    public String getCenterCode() {
        return centerCode;
    }
}
