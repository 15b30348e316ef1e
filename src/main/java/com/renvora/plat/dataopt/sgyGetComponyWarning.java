/*
 * Fetches company warning entries filtered by company, index class and index name, copying
 * seventeen fields of each result entry into a singleComponyWarning in retRows. PacketData sends
 * the filters, paging and read state, and ParsReturnData rebuilds retRows on every call. No
 * dataMessage is prepared, so the outcome is read from the return value and retRows.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import com.renvora.plat.data.Const;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//获取企业预警信息
public class sgyGetComponyWarning extends JsonBase {

    public static String optString = "sgy_get_warning";
    public ArrayList<singleComponyWarning> retRows;

    /**
     * After a full parse this refers to the last element of retRows; after a failed one, to the
     * partly filled entry that was never added.
     */
    public singleComponyWarning retComponyWarningInfo;
    public String compidString = "";//公司名称
    public String xml_type = "";//指标大类
    public String indexname = "";//指标名称

    public String userid = "";//用户ID
    /**
     * Hides JsonBase.currentPage: PacketData sends this field under currentPage, while RunData
     * still sends the inherited one, "1" by default, under currentpage.
     */
    public String currentPage = "";//第几页（动态输入）
    public String warning_id = "";//当前预警信息ID
    public String read_type = "";//( 0 不显示已读2 已读)


    public sgyGetComponyWarning() {
        super(optString);
        interfaceUrl = Const.JSON_INTERFACE_URL;
    }

    /**
     * Sends the given operation name instead of sgy_get_warning, and interfaceUrl keeps its empty
     * default, so the URL has to be passed to RunData(String).
     */
    public sgyGetComponyWarning(String opt) {
        super(opt);
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;

        // Created before the null check, so even a run that returns false early leaves retRows
        // empty instead of holding the previous rows.
        retRows = new ArrayList<singleComponyWarning>();

        if (outJsonObject == null) return bRet;

        try {
            JSONArray jaArray = outJsonObject.getJSONArray("result");
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject js = jaArray.getJSONObject(i);
                retComponyWarningInfo = new singleComponyWarning();
                // getString throws if any key is missing. The loop then stops, the rows before it
                // are kept, and the method returns false.
                retComponyWarningInfo.warning_id = js.getString("warning_id");
                retComponyWarningInfo.companytaxcode = js.getString("companytaxcode");
                retComponyWarningInfo.company_name = js.getString("company_name");
                retComponyWarningInfo.warningtime = js.getString("warningtime");
                retComponyWarningInfo.IndexSmallClass = js.getString("IndexSmallClass");
                retComponyWarningInfo.indexclass = js.getString("indexclass");
                retComponyWarningInfo.Indexname = js.getString("Indexname");
                retComponyWarningInfo.frequency = js.getString("frequency");
                retComponyWarningInfo.weightvalue = js.getString("weightvalue");
                retComponyWarningInfo.warningscore = js.getString("warningscore");
                retComponyWarningInfo.warningcount= js.getString("warningcount");
                retComponyWarningInfo.warningclass= js.getString("warningclass");
                retComponyWarningInfo.warningalertstate= js.getString("warningalertstate");
                retComponyWarningInfo.warningassessmentstate= js.getString("warningassessmentstate");
                retComponyWarningInfo.warningprojectstate= js.getString("warningprojectstate");
                retComponyWarningInfo.warningassessstate= js.getString("warningassessstate");
                retComponyWarningInfo.mark_type= js.getString("mark_type");


                retRows.add(retComponyWarningInfo);
            }
            bRet = true;
        } catch (Exception e) {
            // A failed parse is reported as failure. Rows parsed before the failure remain in
            // retRows.
            bRet = false;
            Log.e(LogTAG, e.getMessage());
        }

        return bRet;
    }

    @Override
    public void PacketData(){
        try {
            optData.put("COMPANYNAME",compidString);
            optData.put("XML_TYPE",xml_type);
            optData.put("Index_Name",indexname);

            optData.put("currentPage", currentPage);
            optData.put("read_type", read_type);

            // The filter and paging keys are already in optData, so a failure reading
            // Const.curUserInfo is logged and the request goes out without only userarea.
            optData.put("userarea",Const.curUserInfo.OrganizationId);
        } catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
        }
    }
    @Override
    public void prepareCustomData(){}

}
