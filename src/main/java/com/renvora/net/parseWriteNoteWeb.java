/*
 * Fetches the mail-writing form page and pulls the options of its two drop-down lists into two
 * lists of maps. getDataFromWebServer downloads the page and then runs getAdviceTypes and
 * getAreaTypes on the same text. Each parser finds its prompt label, then cuts one "<option
 * ...>text</option>" element at a time off the front of the remaining text. The results go into
 * arrAdviceList and arrAreaList, which are package-visible fields. Those fields stay null until
 * getDataFromWebServer has been called.
 */
package com.renvora.net;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.CookieStore;

public class parseWriteNoteWeb {

    private CookieStore cookies = null;
    private String strWriteUrl = "";
    private String strGetUrl = "http://" + com.renvora.plat.data.Const.host("portal.example") + "/front/mailwrite.jsp?sysid=003&groupid=0001&sysid1=003&groupid1=0001";
    /**
     * Each element is a map with one entry, which maps an option's display text to its value
     * attribute.
     */
    ArrayList<HashMap<String, String>> arrAdviceList;
    ArrayList<HashMap<String, String>> arrAreaList;

    /**
     * Returns 0 when the response contains "error" anywhere and 1 otherwise. The parsers' boolean
     * results are ignored, so a page without the labels still returns 1 with empty lists.
     */
    public int getDataFromWebServer() {
        int nRet = 1;
        // Both lists are replaced on every call, so results from an earlier fetch are discarded.
        arrAdviceList = new ArrayList<HashMap<String, String>>();
        arrAreaList = new ArrayList<HashMap<String, String>>();

        String strWebContent = "";
        strWebContent = HttpConnection.GetConnectionResult(strGetUrl);
        if (strWebContent.indexOf("error") >= 0) {
            nRet = 0;
        } else {
            getAdviceTypes(strWebContent);
            getAreaTypes(strWebContent);
        }
        return nRet;
    }

    private boolean getAdviceTypes(String strContent) {
        boolean bRet = true;
        String tempData;
        String subData;
        // 提取有效的信息
        int nStart = strContent.indexOf("请选择办件类别", 1000);
        int nEnd;
        if (nStart > 0) {
            tempData = strContent.substring(nStart);
            nStart = tempData.indexOf("<option", 0);
            boolean bHasOption = nStart > 0;
            // bHasOption never changes inside the loop, so the loop ends only through the break.
            while (bHasOption) {
                nEnd = tempData.indexOf("</option>", nStart);
                // nEnd is measured from the start of the trimmed text, so each "</option>" must
                // close within its first 100 characters.
                if ((nEnd < 0) || (nEnd > 100)) {
                    // 超过100未找到结束符，无效的标志符
                    break;
                }
                // 有效的选项卡
                subData = tempData.substring(nStart, nEnd);
                // 去除取出的值
                tempData = tempData.substring( nEnd+ "</option>".length());
                int nSubStart;
                nSubStart = subData.indexOf("value=");
                subData = subData.substring(nSubStart + "value=".length());
                nSubStart = subData.indexOf(" >");
                // For "<option value=01 >Tax", the text after "value=" is "01 >Tax", so the key is
                // "01" and the text is "Tax".
                String strContentKey = subData.substring(0, nSubStart);
                String strContentValue = subData.substring(nSubStart + " >".length());
                nStart = tempData.indexOf("<option", 0);
                HashMap<String, String> newType = new HashMap<String, String>();
                // The map is stored as text → value, for example {"Tax"="01"}.
                newType.put(strContentValue, strContentKey);
                arrAdviceList.add(newType);
            }
        } else {
            return false;
        }
        return bRet;
    }

    /**
     * Same algorithm as getAdviceTypes, applied to the region list under its own label.
     */
    private boolean getAreaTypes(String strContent) {
        boolean bRet = true;
        String tempData;
        String subData;
        // 提取有效的信息
        int nStart = strContent.indexOf("请选择所属地区", 1000);
        int nEnd;
        if (nStart > 0) {
            tempData = strContent.substring(nStart);
            nStart = tempData.indexOf("<option", 0);
            boolean bHasOption = nStart > 0;
            while (bHasOption) {
                nEnd = tempData.indexOf("</option>", nStart);
                if ((nEnd < 0) || (nEnd > 100)) {
                    // 超过100未找到结束符，无效的标志符
                    break;
                }
                // 有效的选项卡
                subData = tempData.substring(nStart, nEnd);
                // 去除取出的值
                tempData = tempData.substring(nEnd + "</option>".length());
                int nSubStart;
                nSubStart = subData.indexOf("value=");
                subData = subData.substring(nSubStart + "value=".length());
                nSubStart = subData.indexOf(" >");
                String strContentKey = subData.substring(0, nSubStart);
                String strContentValue = subData.substring(nSubStart + " >".length());
                nStart = tempData.indexOf("<option", 0);
                HashMap<String, String> newType = new HashMap<String, String>();
                // Each option again becomes a one-entry map from display text to value attribute.
                newType.put(strContentValue, strContentKey);
                arrAreaList.add(newType);
            }
        } else {
            return false;
        }
        return bRet;
    }
}
