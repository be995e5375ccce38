/*
 * Supplies the endpoint, the namespace, and per-call method names and SOAPAction strings for the
 * app's SOAP calls. Each getter assigns a constant to a private static field and returns it, so
 * the fields hold only the last value written and are shared by every instance. Every SOAPAction
 * here is the namespace WebServices, a slash, and the matching method name.
 */
package com.brivevia.utilities;

public class Webservice {
    private static String method;
    private static String soap_action;
    private static String url;
    private static String namespace;

//url
    public String url(){
        // The webservice.url system property, when set, points the app at another endpoint;
        // otherwise the one fixed endpoint. The static field is rewritten on every call.
        url=System.getProperty("webservice.url", "https://www.paymentservice.example/mobile/txnservice.asmx");
       return url;
    }

    //namespace
    public String namespace(){
       namespace  = "WebServices";
        return namespace;

    }



    //authenticate
    public String soap_action_authenticate(){
        // SOAPAction for Authenticate; it pairs with method_authenticate, which returns the same
        // name without the namespace.
        soap_action="WebServices/Authenticate";
        return soap_action;
    }
    public String method_authenticate(){
        method="Authenticate";
        return method;
    }

    //soa
    public String soap_action_soa(){
        // The remote name is lowercase soa in both this action and method_soa.
        soap_action="WebServices/soa";
        return soap_action;
    }
    public String method_soa(){
        method="soa";
        return method;
    }

    //report
    public String soap_action_report(){
        // Report action; its method name is the same text after the slash.
        soap_action="WebServices/Report";
        return soap_action;
    }
    public String method_report(){
        method="Report";
        return method;
    }

    //recharge
    public String soap_action_recharge(){
        // Recharge action, used with method_recharge.
        soap_action="WebServices/Recharge";
        return soap_action;
    }
    public String method_recharge(){
        method="Recharge";
        return method;

    }

    //registerCustomer
    public String soap_action_register_customer(){
        // RegisterCustomer action, used with method_register_customer.
        soap_action="WebServices/RegisterCustomer";
        return soap_action;

    }
    public String method_register_customer(){
        method="RegisterCustomer";
        return method;
    }

    //notificationMessage
    public String soap_action_notification_message(){
        // NotificationMessage action, used with method_notification_message.
        soap_action="WebServices/NotificationMessage";
        return soap_action;
    }
    public String method_notification_message(){
        method="NotificationMessage";
        return method;
    }

    //FundupdateReport
    public String soap_action_fund_update_report(){
        // FundUpdateReport action; it is distinct from UserFundUpdate, which
        // soap_action_fund_update returns.
        soap_action="WebServices/FundUpdateReport";
        return soap_action;
    }
    public String method_fund_update_report(){
       method="FundUpdateReport";
        return method;
    }

    //fundUpdate
    public String soap_action_fund_update(){
        // The remote name UserFundUpdate differs from this Java method's name.
        soap_action="WebServices/UserFundUpdate";
        return soap_action;
    }
    public String method_fund_update(){
        method="UserFundUpdate";
        return method;
    }

    //update Password
    public String soap_action_change_password(){
        // The change_password getters map to the remote ChangeCurrentPin call.
        soap_action="WebServices/ChangeCurrentPin";
        return soap_action;
    }
    public String method_change_password(){
        method="ChangeCurrentPin";
        return method;
    }

    //operatorlist
    public String soap_action_OperatorList(){
        // OperatorList action, used with method_OperatorList.
        soap_action="WebServices/OperatorList";
        return soap_action;
    }
    public String method_OperatorList(){
        method="OperatorList";
        return method;
    }

    //DenominationList
    public String soap_action_DenominationList(){
        // DenominationList action, used with method_DenominationList.
        soap_action="WebServices/DenominationList";
        return soap_action;
    }
    public String method_DenominationList(){
        method="DenominationList";
        return method;
    }

    //INTERNATIONAL_TRANSFER
    public String   soap_action_international_transfer(){
        // The remote name is lowercase with an underscore, international_transfer, in both
        // strings.
        soap_action="WebServices/international_transfer";
        return  soap_action ;
    }

    public String   method_international_transfer(){
        method="international_transfer";
        return  method ;
    }

    //PinValidation
    public String   soap_action_PinValidation(){
        // PinValidation action, used with method_PinValidation.
        soap_action="WebServices/PinValidation";
        return  soap_action ;
    }

    public String   method_PinValidation(){
        method="PinValidation";
        return  method ;
    }

    //Refresh Balance
    public String   soap_action_Refresh (){
        // The remote name starts lowercase, refreshBalance, in both this action and
        // method_Refresh.
        soap_action="WebServices/refreshBalance";
        return  soap_action ;
    }

    public String   method_Refresh (){
        method="refreshBalance";
        return  method ;
    }

    //user defined pin
    public String soap_action_user_defined_pin(){
        // UserDefinedPinCode action, used with method_user_defined_pin.
        soap_action="WebServices/UserDefinedPinCode";
        return soap_action;
    }

    public String method_user_defined_pin(){
        method="UserDefinedPinCode";
        return method;
    }

    //logout

  public String method_logout(){
     // LogOut method name; its action comes from soapaction_logout, which does not follow the
     // soap_action_ naming pattern.
     method="LogOut";
      return method;
 }
    public String soapaction_logout(){
        method="WebServices/LogOut";
        return method;
    }


    //Forgot Pin

    public String method_forgotPin(){
        // ForgotPin method name; soapaction_forgotPin returns the matching action.
        method="ForgotPin";
        return method;
    }
    public String soapaction_forgotPin(){
        method="WebServices/ForgotPin";
        return method;
    }

    //favorite
    public String method_favouriteOperatorList(){
        // The remote name is GetFavouritesOperatorList, spelled with Favourites in both strings.
        method="GetFavouritesOperatorList";
        return method;
    }
    public String soapaction_favouriteOperatorList(){
        method="WebServices/GetFavouritesOperatorList";
        return method;
    }

    // Search User
    public String method_SearchUser(){
        // SearchUser method name; soapaction_SearchUser returns the matching action.
        method="SearchUser";
        return method;
    }

    public String soapaction_SearchUser(){
        method="WebServices/SearchUser";
        return method;
    }
}
