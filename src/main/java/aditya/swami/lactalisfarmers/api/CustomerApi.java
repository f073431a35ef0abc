package aditya.swami.lactalisfarmers.api;

import aditya.swami.lactalisfarmers.model.CustomerRecord;
import aditya.swami.lactalisfarmers.model.LoginCredentials;

import d.b.b.m;

import e.b0;
import e.w;

import g.b_2;
import g.y.i;
import g.y.l;
import g.y.n;
import g.y.q;

public interface CustomerApi {
    @l("api/ImageUpload/AuthenticateUser")
    b_2<LoginCredentials> authenticateUser(@q("UserCode") String username, @q("Password") String password);

    @l("api/ImageUpload/GetCustomerDetails")
    b_2<CustomerRecord> getCustomerDetails(@q("UserCode")String UserCode
                                ,@q("CustomerCode")String CustomerCode
                                ,@q("CompanyCode")String CompanyCode);


    @i
    @l("api/ImageUpload/AddCustomerData")
    b_2<m> addCustomerFiles(
            @n w.b_2 file1,
            @n w.b_2 file2,
            @n("extAdharCard") b0 extAdharCard,
            @n("extPanCard") b0 extPanCard,
            @n("CustomerCode") b0 CustomerCode
    );

    @i
    @l("api/ImageUpload/AddCustomerData")
    b_2<m> addCustomerData(
            @n w.b_2 file1,
            @n w.b_2 file2,
            @n w.b_2 file3,
            @n w.b_2 file4,
            @n w.b_2 file5,
            @n w.b_2 file6,
            @n("extAdharCard") b0 extAdharCard,
            @n("extPanCard") b0 extPanCard,
            @n("extBank") b0 extBank,
            @n("extFSSI") b0 extFSSI,
            @n("extGST") b0 extGST,
            @n("extOther") b0 extOther,

            @n("CompanyCode") b0 CompanyCode,
            @n("PanCard") b0 PanCard,
            @n("AdharCard") b0 AdharCard,
            @n("FassiNumber") b0 FassiNumber,
            @n("GstNumber") b0 GstNumber,
            @n("BankDetails") b0 BankDetails,
            @n("OtherDetails") b0 OtherDetails,
            @n("UserCode") b0 UserCode,
            @n("CustomerCode") b0 CustomerCode,
            @n("AdharCardStatus") int AdharCardStatus,
            @n("PanCardStatus") int PanCardStatus,
            @n("BankDetailsStatus") int BankDetailsStatus,
            @n("FassiNumberStatus") int FassiNumberStatus,
            @n("GstNumberStatus") int GstNumberStatus,
            @n("OtherDetailsStatus") int OtherDetailsStatus,

            @n("PanCardFile") b0 PanCardFile,
            @n("AdharCardFile") b0 AdharCardFile,
            @n("FassiNumberFile") b0 FassiNumberFile,
            @n("GstNumberFile") b0 GstNumberFile,
            @n("BankDetailsFile") b0 BankDetailsFile,
            @n("OtherDetailsFile") b0 OtherDetailsFile,
            @n("CustomerType") b0 CustomerType
    );
}
