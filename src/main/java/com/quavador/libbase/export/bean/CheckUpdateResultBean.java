/*
 * Holds the reply of an update check: an error id plus a list of results, each with a download
 * address, change logs, a code, a message and package metadata. Values reach the fields either
 * through the setters or directly, since every field is public. Two getters shape what callers
 * read: getUrl falls back from vipUrl to url, and getMetaData never returns null.
 */
package com.quavador.libbase.export.bean;

import android.text.TextUtils;

import java.util.List;

public class CheckUpdateResultBean {
    public String errId;
    public List<ResultBean> result;

    public String getErrId() {
        return errId;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setErrId(String errId) {
        this.errId = errId;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        public String changeLogs;
        public String code;
        public MetaDataBean metaData;
        public String msg;
        public String url;
        public String vipUrl;

        public String getChangeLogs() {
            return changeLogs;
        }

        public String getCode() {
            return code;
        }

        /**
         * On the first read this creates an empty MetaDataBean and stores it in the field. After
         * that the result is never null and later calls return the same instance, whose numbers
         * read 0 and strings read null. Code that reads the public field directly still sees null
         * until this has run once.
         */
        public MetaDataBean getMetaData() {
            if (metaData == null) {
                metaData = new MetaDataBean();
            }
            return metaData;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty. With vipUrl "" and url "a", this
         * returns "a". When both are empty, url is returned as it is, which may be null.
         */
        public String getUrl() {
            // the VIP address takes precedence when present
            if(!TextUtils.isEmpty(vipUrl)){
                return vipUrl;
            }
            return url;
        }

        /**
         * Returns the raw field, without the fallback that getUrl applies.
         */
        public String getVipUrl() {
            return vipUrl;
        }

        public void setChangeLogs(String changeLogs) {
            this.changeLogs = changeLogs;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMetaData(MetaDataBean metaData) {
            this.metaData = metaData;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVipUrl(String vipUrl) {
            this.vipUrl = vipUrl;
        }

        public static class MetaDataBean {

            public long packageSize;
            public int date;
            public String md5;
            public String packageType;
            public String platform;
            public String ddsProtocol;
            public String version;


            public int getDate() {
                return date;
            }

            public String getDdsProtocol() {
                return ddsProtocol;
            }

            public String getMd5() {
                return md5;
            }

            public long getPackageSize() {
                return packageSize;
            }

            public String getPackageType() {
                return packageType;
            }

            public String getPlatform() {
                return platform;
            }

            public String getVersion() {
                return version;
            }

            public void setDate(int date) {
                this.date = date;
            }

            public void setDdsProtocol(String ddsProtocol) {
                this.ddsProtocol = ddsProtocol;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setPackageSize(long packageSize) {
                this.packageSize = packageSize;
            }

            public void setPackageType(String packageType) {
                this.packageType = packageType;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            /**
             * Prints the fields without a class-name prefix and puts string values in single
             * quotes. A null string therefore prints as 'null', so a fresh instance starts as
             * {packageSize=0, date=0, md5='null', ...}.
             */
            @Override
            public String toString() {
                return "{" +
                        "packageSize=" + packageSize +
                        ", date=" + date +
                        ", md5='" + md5 + '\'' +
                        ", packageType='" + packageType + '\'' +
                        ", platform='" + platform + '\'' +
                        ", ddsProtocol='" + ddsProtocol + '\'' +
                        ", version='" + version + '\'' +
                        '}';
            }
        }
    }
}
