/*
 * Turns a recipe's device entries into one display label or one icon resource. getDeviceName
 * appends a fixed name for each known code in list order. getDeviceName2 and getIcon instead drop
 * each code into a numbered slot, so the output follows slot order and codes that share a slot
 * appear once. The getDeviceNameNew variants join each entry's categoryName directly, and
 * getDeviceNameNew4 leaves out one given category. Every method is static and keeps no state.
 */
package com.valmebex.roki.ui.helper3;

import com.valmebex.common.pojos.Dc;
import com.valmebex.common.pojos.RecipeDevice;
import com.valmebex.roki.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceNameHelper {
    /**
     * The "/" is written before every entry after the first, whether or not that entry's code
     * matches one of the cases below. A null dc string throws NullPointerException in the switch.
     */
    public static String getDeviceName(List<Dc> dcs){
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < dcs.size(); i++) {
            if(i > 0) name.append("/");

            switch (dcs.get(i).dc){
                case "RWBL":
                    name.append("微波炉");
                    break;
                case "RZQL":
                    name.append("电蒸箱");
                    break;
                case "RDCZ":
                    name.append("灶具");
                    break;
                case "RDKX":
                    name.append("电烤箱");
                    break;
                case "RRQZ":
                    name.append("灶具");
                    break;
                case "RZKY":
                    name.append("蒸烤一体机");
                    break;
            }
        }
        return name.toString();
    }
    /**
     * Each code maps to a slot id from 0 to 5, and RDCZ and RRQZ share slot 0, so both together
     * give a single "灶具". Output order comes from the slot number, not the input order:
     * ["RWBL","RDCZ"] gives "灶具/微波炉". Unknown codes leave the map unchanged.
     */
    public static String getDeviceName2(List<Dc> dcs){
        Map<Integer, String> map = new HashMap<>();
        StringBuilder name = new StringBuilder();
        Integer id = 0;
        for (int i = 0; i < dcs.size(); i++) {
            switch (dcs.get(i).dc){
                case "RWBL":
                    id = 4;
                    map.put(id,"微波炉");
                    break;
                case "RZQL":
                    id = 3;
                    map.put(id,"电蒸箱");
                    break;
                case "RDCZ":
                    id =0;
                    map.put(id,"灶具");
                    break;
                case "RDKX":
                    id =2;
                    map.put(id,"电烤箱");
                    break;
                case "RRQZ":
                    id =0;
                    map.put(id,"灶具");
                    break;
                case "RZKY":
                    id =1;
                    map.put(id,"一体机");
                    break;
                case "RZNG":
                    id =5;
                    map.put(id,"明火自动翻炒锅");
                    break;
            }
        }
        // The bound 6 covers slot ids 0 to 5. A code given an id of 6 or more would be stored but
        // never written out.
        for (int i = 0; i < 6; i++) {
            String s = map.get(i);
            if (s != null){
                // toString() never returns null here, so only the length test matters. It keeps
                // "/" between names and off the front.
                if (name.toString() != null && name.toString().length() != 0){
                    name.append("/").append(s);
                }else {
                    name.append( s);
                }
            }
        }
        return name.toString();
    }
    /**
     * Joins each categoryName with "/" in list order, and an empty list gives "". StringBuilder
     * writes a null categoryName as "null".
     */
    public static String getDeviceNameNew(List<RecipeDevice> recipeDevices){
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < recipeDevices.size(); i++) {

            if (i == 0){
                name.append(recipeDevices.get(i).categoryName);
            }else {
                name.append("/").append(recipeDevices.get(i).categoryName);
            }
        }
        return name.toString();
    }
    public static String getDeviceNameNew3(List<Dc> recipeDevices){
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < recipeDevices.size(); i++) {
            if (i == 0){
                name.append(recipeDevices.get(i).categoryName);
            }else {
                name.append("/").append(recipeDevices.get(i).categoryName);
            }
        }
        return name.toString();
    }
    /**
     * Entries whose categoryName equals the argument are skipped. The length check keeps a leading
     * "/" off when the first kept entry is not at index 0: ["A","B"] with "A" excluded gives "B".
     * A null categoryName on an entry throws at equals.
     */
    public static String getDeviceNameNew4(List<Dc> recipeDevices,String categoryName){
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < recipeDevices.size(); i++) {
           if (!recipeDevices.get(i).categoryName.equals(categoryName)){
               if (i == 0 || name.length() == 0){
                   name.append(recipeDevices.get(i).categoryName);
               }else {
                   name.append("/").append(recipeDevices.get(i).categoryName);
               }
           }
        }
        return name.toString();
    }
    /**
     * Uses the same slots as getDeviceName2, but only slots 0 to 4, and returns the drawable of
     * the lowest filled slot. A stove code therefore wins over a microwave code. The method
     * returns 0 for an empty list or when no code matches.
     */
    public static int getIcon(List<Dc> dcs){
        Map<Integer, Integer> map = new HashMap<>();
        Integer id = 0;
        for (int i = 0; i < dcs.size(); i++) {
            switch (dcs.get(i).dc){
                case "RWBL":
                    id = 4;
                    map.put(id, R.drawable.ic_wbl);
                    break;
                case "RZQL":
                    id = 3;
                    map.put(id, R.drawable.ic_dzx);
                    break;
                case "RDCZ":
                    id = 0;
                    map.put(id, R.drawable.ic_rqz);
                    break;
                case "RDKX":
                    id =2;
                    map.put(id, R.drawable.ic_dkx);
                    break;
                case "RRQZ":
                    id =0;
                    map.put(id, R.drawable.ic_rqz);
                    break;
                case "RZKY":
                    id =1;
                    map.put(id, R.drawable.ic_ytj);
                    break;
            }
        }
        for (int i = 0; i < 5; i++) {
            Integer integer = map.get(i);
            if (integer != null){
                return integer;
            }
        }
        return 0;
    }



}
