/*
 * Mutable bean for one customer as looked up and updated: id, registration date, name and code,
 * six documents each with a value, an image URL and an int status, plus phone, category and credit
 * limit. status and message have getters only, so no code in this class assigns them. Every other
 * field has a getter and setter pair and starts at 0 or null.
 */
package aditya.swami.lactalisfarmers.model;

public class CustomerRecord {
    private int status;
    private String message;
    private int id;
    /**
     * A String like the other dates in these models; nothing checks its format.
     */
    private String registrationDate;
    private String customerName;
    private String customerCode;
    /**
     * The six documents pan, adhar, fssi, gst, bank and other each have three fields kept in step:
     * this value, a matching ImageUrl field and a matching Status field. Adding a document means
     * adding all three plus their accessors.
     */
    private String pan;
    private String adhar;
    private String fssi;
    private String gst;
    private String bank;
    private String other;
    /**
     * Image URLs are stored as given; nothing here joins them to a base address or checks them.
     */
    private String panImageUrl;
    private String adharImageUrl;
    private String fssiImageUrl;
    private String gstImageUrl;
    private String bankImageUrl;
    private String otherImageUrl;
    /**
     * Text, so a leading plus sign or leading zeros survive.
     */
    private String phone;
    /**
     * Each status is an int that starts at 0. The class gives the values no meaning, and the six
     * are set independently of the value and URL fields.
     */
    private int adharStatus;
    private int panStatus;
    private int bankStatus;
    private int fssiStatus;
    private int gstStatus;
    private int otherStatus;
    /**
     * Free text; this class has no fixed list of categories.
     */
    private String category;
    /**
     * A whole-number int, 0 until set; it cannot hold fractions or values above Integer.MAX_VALUE.
     */
    private int creditLimit;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getAdhar() {
        return adhar;
    }

    public void setAdhar(String adhar) {
        this.adhar = adhar;
    }

    public String getFssi() {
        return fssi;
    }

    public void setFssi(String fssi) {
        this.fssi = fssi;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getPanImageUrl() {
        return panImageUrl;
    }

    public void setPanImageUrl(String panImageUrl) {
        this.panImageUrl = panImageUrl;
    }

    public String getAdharImageUrl() {
        return adharImageUrl;
    }

    public void setAdharImageUrl(String adharImageUrl) {
        this.adharImageUrl = adharImageUrl;
    }

    public String getFssiImageUrl() {
        return fssiImageUrl;
    }

    public void setFssiImageUrl(String fssiImageUrl) {
        this.fssiImageUrl = fssiImageUrl;
    }

    public String getGstImageUrl() {
        return gstImageUrl;
    }

    public void setGstImageUrl(String gstImageUrl) {
        this.gstImageUrl = gstImageUrl;
    }

    public String getBankImageUrl() {
        return bankImageUrl;
    }

    public void setBankImageUrl(String bankImageUrl) {
        this.bankImageUrl = bankImageUrl;
    }

    public String getOtherImageUrl() {
        return otherImageUrl;
    }

    public void setOtherImageUrl(String otherImageUrl) {
        this.otherImageUrl = otherImageUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAdharStatus() {
        return adharStatus;
    }

    public void setAdharStatus(int adharStatus) {
        this.adharStatus = adharStatus;
    }

    public int getPanStatus() {
        return panStatus;
    }

    public void setPanStatus(int panStatus) {
        this.panStatus = panStatus;
    }

    public int getBankStatus() {
        return bankStatus;
    }

    public void setBankStatus(int bankStatus) {
        this.bankStatus = bankStatus;
    }

    public int getFssiStatus() {
        return fssiStatus;
    }

    public void setFssiStatus(int fssiStatus) {
        this.fssiStatus = fssiStatus;
    }

    public int getGstStatus() {
        return gstStatus;
    }

    public void setGstStatus(int gstStatus) {
        this.gstStatus = gstStatus;
    }

    public int getOtherStatus() {
        return otherStatus;
    }

    public void setOtherStatus(int otherStatus) {
        this.otherStatus = otherStatus;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(int creditLimit) {
        this.creditLimit = creditLimit;
    }
}
