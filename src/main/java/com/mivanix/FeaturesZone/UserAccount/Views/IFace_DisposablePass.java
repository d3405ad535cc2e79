package com.mivanix.FeaturesZone.UserAccount.Views;

// Callbacks for the phone number and verification code steps
public interface IFace_DisposablePass {

    // This Listiner Fire When Frg_phone Ok Click
    public void ondo_phone(int State, String phone);

    public void ondo_verify(int state,String res,String phone);

    public static int State_Frg_phone=1;
    public static int State_Frg_verify=2;

}
