/*
 * Serializable record for one branch office: code, area, address, phone, coordinates and remarks.
 */
package com.renvora.tongxunlu;

import com.renvora.plat.dataopt.BaseSerializableData;

public class single_fenjuinfo_data  extends BaseSerializableData {

        public String remark;
        public String datingdaima;          //营业部代码
        public String areaname;             //所在地区
        public String address;              //地址
        public String contactus;            //联系电话
        public String lng;
        public String lat;
        public String addrinfo;

        /**
         * Fixed so that saved instances stay readable after the class changes.
         */
        private static final long serialVersionUID = -2860386408515018761L;

}
