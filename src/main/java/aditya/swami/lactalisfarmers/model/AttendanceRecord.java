/*
 * Mutable bean for a farmer's record: codes, the adhar and bank details, image strings, addresses,
 * phone, upload state and dates. There is only the implicit no-arg constructor, so every int
 * starts at 0 and every String at null until its setter runs; nothing is validated.
 */
package aditya.swami.lactalisfarmers.model;

public class AttendanceRecord {
    private int id;
    private int tmccCode;
    private int bmccCode;
    /**
     * Stays 0 until set, so an unset record reads the same as one given status 0; the class
     * attaches no meaning to the values.
     */
    private int uploadStatus;
    private int serverUserId;
    /**
     * Plain strings; nothing here fixes whether they hold a path, a URL or encoded image data.
     */
    private String adharImage;
    private String bankImage;
    private String adharNumber;
    /**
     * The account, bankIfscNumber and mobile values are Strings, so leading zeros and any spacing
     * are kept exactly as given.
     */
    private String bankAccountNumber;
    private String bankIfscNumber;
    private String address1;
    private String address2;
    private String mobileNumber;
    private String farmerCode;
    private String farmerName;
    /**
     * Both dates are free-form strings; no format is enforced or parsed here.
     */
    private String currentDate;
    /**
     * date, type and quantity have getters but no setter and no constructor, so no code in this
     * class ever assigns them; they read null unless filled from outside it.
     */
    private String date;
    private String type;
    /**
     * quantity is text here, unlike the double in ClosingData, so any arithmetic on it needs
     * parsing first.
     */
    private String quantity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getAdharImage() {
        return adharImage;
    }

    public void setAdharImage(String adharImage) {
        this.adharImage = adharImage;
    }

    public String getBankImage() {
        return bankImage;
    }

    public void setBankImage(String bankImage) {
        this.bankImage = bankImage;
    }

    public String getAdharNumber() {
        return adharNumber;
    }

    public void setAdharNumber(String adharNumber) {
        this.adharNumber = adharNumber;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public String getBankIfscNumber() {
        return bankIfscNumber;
    }

    public void setBankIfscNumber(String bankIfscNumber) {
        this.bankIfscNumber = bankIfscNumber;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getFarmerCode() {
        return farmerCode;
    }

    public void setFarmerCode(String farmerCode) {
        this.farmerCode = farmerCode;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getQuantity() {
        return quantity;
    }
}
