/*
 * Usage history bean: daily records of date and volume, a total volume, the most frequent
 * temperature, and a list of volume per temperature. DataDTO and PayloadDTO declare the same keys,
 * and the payload field is typed PayloadDTO.
 */
package com.valmebex.roki.net.request.bean;

import com.google.gson.annotations.SerializedName;
import com.valmebex.roki.net.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class PurifierHistoryDataBean extends BaseBean {


    public static class DataDTO {


        /**
         * Pairs a temperature with the volume recorded at it.
         */
        public static class TemperatureRecordsDTO {
            @SerializedName("temperature")
            public Integer temperature;
            @SerializedName("volume")
            public Integer volume;
        }

        /**
         * One dated volume entry, with the date kept as a raw string.
         */
        public static class RecordsDTO {

            @SerializedName("date")
            public String date;
            @SerializedName("volume")
            public Integer volume;
        }

        @SerializedName("records")
        public List<RecordsDTO> records;
        /**
         * All numeric values are boxed Integers, so a missing key leaves null, and callers must
         * check for null before unboxing.
         */
        @SerializedName("totalVolume")
        public Integer totalVolume;
        @SerializedName("mostFrequentTemperature")
        public Integer mostFrequentTemperature;
        @SerializedName("temperatureRecords")
        public List<TemperatureRecordsDTO> temperatureRecords;
    }


    public static class PayloadDTO {


        public static class TemperatureRecordsDTOX implements Serializable {

            @SerializedName("volume")
            public Integer volume;
            @SerializedName("temperature")
            public Integer temperature;
        }

        public static class RecordsDTOX {

            @SerializedName("date")
            public String date;
            @SerializedName("volume")
            public Integer volume;
        }

        @SerializedName("records")
        public List<RecordsDTOX> records;
        @SerializedName("totalVolume")
        public Integer totalVolume;
        @SerializedName("mostFrequentTemperature")
        public Integer mostFrequentTemperature;
        @SerializedName("temperatureRecords")
        public List<TemperatureRecordsDTOX> temperatureRecords;
    }

    @SerializedName("payload")
    public PayloadDTO payload;
}
