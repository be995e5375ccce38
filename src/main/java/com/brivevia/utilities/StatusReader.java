package com.brivevia.utilities;

public class StatusReader {

    public String code;
    public String message;
    private String response;
    public StatusReader(String Response){
        this.response=Response;
    }
public StatusReader(){}

/**
 * Reads "key=value;key=value" text. The first segment whose key, after any "name{" prefix, is
 * tagName yields its value, e.g. "code=0;message=ok" gives "ok" for "message". Returns null if
 * none matches.
 */
public String getPropertyofSubNodes(String tagName){
    String value=null;
    String[] res_arry=response.split(";");
    for(String captureRes:res_arry){
        if(captureRes.split("=")[0].replaceAll(".*\\{", "").trim().equals(tagName)){
            value= captureRes.split("=")[1];
            return value;
        }
    }
return value;
}
    public String getPropertyofSubNodesByindex(int index){
        String[] res_arry=response.split(";");
        return res_arry[index].split("=")[1];
    }

}
