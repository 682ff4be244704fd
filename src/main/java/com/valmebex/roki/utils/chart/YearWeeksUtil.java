/*
 * Builds the selectable periods for history charts (days, Monday-based weeks, months and years)
 * from a starting timestamp up to the current time. Each period is a DishWaterChartDateBean with
 * yyyy-MM-dd start and end strings, a year, an order and a display name. getWeekList and
 * getMonthList generate every period of every year in the range, drop those lying wholly outside
 * it by comparing date strings, and then give the most recent periods relative names. Helpers
 * compute per-year week and month ranges and year-start timestamps. Results depend on the device
 * clock and, unless a zone is passed in, on the default time zone.
 */
package com.valmebex.roki.utils.chart;

import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishWaterChartDateBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class YearWeeksUtil {
    /**
     * Returns at most the 30 most recent days, from timeT's day through today, oldest first. It
     * walks from newest to oldest and inserts each day at index 0, so order is 1 for today, 2 for
     * yesterday, and so on. A timeT later than today gives an empty list.
     */
    public static List<DishWaterChartDateBean> getDayList(long timeT){
        List<DishWaterChartDateBean> dayLise = new ArrayList<DishWaterChartDateBean>();
        List<Date> datas = getDatesBetween(timeT, System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = datas.size()-1; i >=0 ; i--) {
            DishWaterChartDateBean weekRangeListBean = new DishWaterChartDateBean();
            String startTime = formatter.format(datas.get(i));
            String endTime = formatter.format(datas.get(i));
            weekRangeListBean.startTime = startTime;
            weekRangeListBean.endTime=endTime;
            // The year is read from the first four characters of the formatted yyyy-MM-dd string.
            weekRangeListBean.year = Integer.parseInt(startTime.substring(0, 4));
            weekRangeListBean.order = dayLise.size()+1;
            dayLise.add(0,weekRangeListBean);
            // Caps the list at 30 entries; older days are dropped.
            if(dayLise.size()>=30)break;
        }
        for (int i = 0; i < dayLise.size(); i++) {
            if(i==dayLise.size()-1){
                dayLise.get(i).showName = "今天";
            }else if(dayLise.size()>2&&i==dayLise.size()-2){
                dayLise.get(i).showName = "昨天";
            }else{
                // parseInt strips leading zeros, so a start time ending in "-03-05" becomes
                // "3月5日".
                String[] strs = dayLise.get(i).startTime.split("-");
                dayLise.get(i).showName = Integer.parseInt(strs[1])+"月"+ Integer.parseInt(strs[2])+"日";
            }
        }
        return dayLise;
    }
    /**
     * Both ends are truncated to local midnight, so the list holds one Date per calendar day with
     * both ends included. A date1 later than date2 yields an empty list.
     */
    public static List<Date> getDatesBetween(long date1, long date2) {
        List<Date> dates = new ArrayList<>();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(date1);
        start.set(Calendar.HOUR_OF_DAY, 0); // 设置为0点
        start.set(Calendar.MINUTE, 0);    // 设置为0分
        start.set(Calendar.SECOND, 0);    // 设置为0秒
        start.set(Calendar.MILLISECOND, 0); // 设置为0毫秒
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(date2);
        end.set(Calendar.HOUR_OF_DAY, 0); // 设置为0点
        end.set(Calendar.MINUTE, 0);    // 设置为0分
        end.set(Calendar.SECOND, 0);    // 设置为0秒
        end.set(Calendar.MILLISECOND, 0); // 设置为0毫秒
        while (start.before(end) || start.equals(end)) {
            dates.add(start.getTime());
            start.add(Calendar.DATE, 1); // 后移一天
        }
        return dates;
    }

    /**
     * Weeks come from getYearWeekList for every year from timeT's year through the current one.
     * The method keeps only weeks that overlap the span from ymd to ymd2. Fixed-width yyyy-MM-dd
     * strings compare lexicographically in date order, which is what makes the compareTo tests
     * valid.
     */
    public static List<DishWaterChartDateBean> getWeekList(long timeT){
        List<DishWaterChartDateBean> weekList = new ArrayList<DishWaterChartDateBean>();
        int year = dataToYear(timeT);
        String ymd = getYmd(timeT);
        long ctimeT = System.currentTimeMillis();
        int year2 = dataToYear(ctimeT);
        String ymd2 = getYmd(ctimeT);
        while (year<=year2){
            weekList.addAll(getYearWeekList(year));
            year++;
        }
        if(weekList.size()>0){
            // Iterates backward so that removing index i does not shift entries that are still to
            // be checked.
            for (int i = weekList.size()-1; i >=0; i--) {
                if(weekList.get(i).endTime.compareTo(ymd)<0||weekList.get(i).startTime.compareTo(ymd2)>0){
                    weekList.remove(weekList.remove(i));
                }
            }
        }
        for (int i = 0; i < weekList.size(); i++) {
            // Weeks generated for an earlier year are labelled "<year>年<order>周". A week's year is
            // the year it was generated for, even when its Monday falls in the previous December.
            if(weekList.get(i).year!=year2){
                weekList.get(i).showName = weekList.get(i).year+"年"+weekList.get(i).order+"周";
                continue;
            }
            // In the current year, the last kept week is "本周". The second-to-last is "上周" only
            // when more than two weeks remain.
            if(i==weekList.size()-1){
                weekList.get(i).showName = "本周";
            }else if(weekList.size()>2&&i==weekList.size()-2){
                weekList.get(i).showName = "上周";
            }else{
                weekList.get(i).showName = weekList.get(i).order+"周";
            }
        }
        return weekList;
    }
    /**
     * Filters calendar months the same way getWeekList filters weeks. Unlike getWeekList, "上月"
     * already appears when only two entries remain.
     */
    public static List<DishWaterChartDateBean> getMonthList(long timeT){
        List<DishWaterChartDateBean> monthList = new ArrayList<DishWaterChartDateBean>();
        int year = dataToYear(timeT);
        String ymd = getYmd(timeT);
        long ctimeT = System.currentTimeMillis();
        int year2 = dataToYear(ctimeT);
        String ymd2 = getYmd(ctimeT);
        while (year<=year2){
            monthList.addAll(getYearMoonList(year));
            year++;
        }
        if(monthList.size()>0){
            for (int i = monthList.size()-1; i >=0; i--) {
                if(monthList.get(i).endTime.compareTo(ymd)<0||monthList.get(i).startTime.compareTo(ymd2)>0){
                    monthList.remove(monthList.remove(i));
                }
            }
        }
        for (int i = 0; i < monthList.size(); i++) {
            if(monthList.get(i).year!=year2){
                monthList.get(i).showName = monthList.get(i).year+"年"+monthList.get(i).order+"月";
                continue;
            }
            if(i==monthList.size()-1){
                monthList.get(i).showName = "本月";
            }else if(monthList.size()>=2&&i==monthList.size()-2){
                monthList.get(i).showName = "上月";
            }else{
                monthList.get(i).showName = monthList.get(i).order+"月";
            }
        }
        return monthList;
    }
    /**
     * Builds one bean per calendar year from timeT's year through the current one, with order set
     * to the year itself. No filtering is needed because a whole year always overlaps the span.
     * "去年" is used only when there are more than two years.
     */
    public static List<DishWaterChartDateBean> getYearList(long timeT){
        List<DishWaterChartDateBean> yearList = new ArrayList<DishWaterChartDateBean>();
        int year = dataToYear(timeT);
        String ymd = getYmd(timeT);
        long ctimeT = System.currentTimeMillis();
        int year2 = dataToYear(ctimeT);
        String ymd2 = getYmd(ctimeT);
        while (year<=year2){
            DishWaterChartDateBean yearRangeListBean = new DishWaterChartDateBean();
            yearRangeListBean.startTime=year+"-01-01";
            yearRangeListBean.endTime=year+"-12-31";
            yearRangeListBean.year = year;
            yearRangeListBean.order = year;
            yearList.add(yearRangeListBean);
            year++;
        }
        for (int i = 0; i < yearList.size(); i++) {
            if(i==yearList.size()-1){
                yearList.get(i).showName = "今年";
            }else if(yearList.size()>2&&i==yearList.size()-2){
                yearList.get(i).showName = "去年";
            }else{
                yearList.get(i).showName = yearList.get(i).year+"年";
            }
        }

        return yearList;
    }
    /**
     * Returns the calendar year of timeT in the default time zone.
     */
    public static int dataToYear(long timeT){
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeT));
        return c.get(Calendar.YEAR);
    }
    /**
     * timeT is unboxed, so it must be non-null.
     */
    public static String getYmd(Long timeT){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String ymd = format.format(new Date(timeT));
        return ymd;
    }
    /**
     * 获取入参一年中第几周的起始时间和结束时间方法
     * @param year 年份
     * @param week 第几周
     * @return 起始时间和结束时间的Map
     */
    public static Map<String, String> getWeekRangeMap(int year, int week) {
        // Returns a map with "startTime" and "endTime" keys. Monday as first day and at least four
        // days in the first week is the ISO 8601 week rule, so week 1 is the week containing the
        // year's first Thursday, and its Monday may fall in the previous December.
        Map<String, String> map = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year); // 设置年份
        cal.setFirstDayOfWeek(Calendar.MONDAY); // 设置每周的第一天为星期一
        cal.setMinimalDaysInFirstWeek(4); // 设置第一周最少为4天
        int year1 = cal.get(Calendar.YEAR);
        // 第week周的第一天
        cal.setWeekDate(year1, week, Calendar.MONDAY);
        Date firstDay = cal.getTime();
        map.put("startTime", new SimpleDateFormat("yyyy-MM-dd").format(firstDay));

        // 第week周的最后一天
        cal.setWeekDate(year1, week, Calendar.SUNDAY);
        Date lastDay = cal.getTime();
        map.put("endTime", new SimpleDateFormat("yyyy-MM-dd").format(lastDay));
        return map;
    }
    /**
     * Uses the same week computation as getWeekRangeMap but returns a bean whose order is the week
     * number and whose year is the requested year.
     */
    public static DishWaterChartDateBean getWeekRangeListBean(int year, int week) {
        DishWaterChartDateBean yearBean = new DishWaterChartDateBean();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year); // 设置年份
        cal.setFirstDayOfWeek(Calendar.MONDAY); // 设置每周的第一天为星期一
        cal.setMinimalDaysInFirstWeek(4); // 设置第一周最少为4天
        int year1 = cal.get(Calendar.YEAR);
        // 第week周的第一天
        cal.setWeekDate(year1, week, Calendar.MONDAY);
        Date firstDay = cal.getTime();
        yearBean.startTime=new SimpleDateFormat("yyyy-MM-dd").format(firstDay);;
        // 第week周的最后一天
        cal.setWeekDate(year1, week, Calendar.SUNDAY);
        Date lastDay = cal.getTime();
        yearBean.endTime=new SimpleDateFormat("yyyy-MM-dd").format(lastDay);;
        yearBean.order=week;
        yearBean.year=year;
        return yearBean;
    }
    /**
     * Asks for week 53 and counts the year as having 53 weeks only when that week's Monday still
     * formats with the same year and falls no later than December 28, so its Thursday is in the
     * same year; otherwise the count is 52. Any exception is printed and the
     * count stays 52.
     */
    public static int getYearWeekConut(int year){
        int positionYear = year;
        int week = 53;
        int zweek = 52;
        try {
            Map<String, String> zxyd = getWeekRangeMap(positionYear, week);
            if(!zxyd.isEmpty()&&zxyd.get("startTime").substring(0,4).equals(positionYear+"")
                    &&zxyd.get("startTime").compareTo(positionYear+"-12-29")<0){
                zweek=53;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return zweek;
    }
    /**
     * Keys are week numbers as strings "1" to "N". Because this is a HashMap, iteration order is
     * not numeric.
     */
    public static Map<String, Map<String, String>> getYearWeekMap(int year) {
        int yearWeekConut = getYearWeekConut(year);
        int positionYear = year;
        Map<String, Map<String, String>> weekAllRangeM=new HashMap<>();
        for (int i = 1; i <=yearWeekConut; i++) {
            Map<String, String> zxyd = getWeekRangeMap(positionYear, i);
            weekAllRangeM.put(i+"",zxyd);
        }
        return weekAllRangeM;
    }
    /**
     * Returns weeks 1 to N in ascending order; getWeekList consumes this list.
     */
    public static List<DishWaterChartDateBean> getYearWeekList(int year) {
        List<DishWaterChartDateBean> weekList=new ArrayList<>();
        int yearWeekConut = getYearWeekConut(year);
        int positionYear = year;
        for (int i = 1; i <=yearWeekConut; i++) {
            DishWaterChartDateBean weekRange = getWeekRangeListBean(positionYear, i);
            weekList.add(weekRange);
        }
        return weekList;
    }
    //order为月份
    public static DishWaterChartDateBean getYearMoonBean(int year,int order){
        // order is a 1-based month, so 2 means February.
        DishWaterChartDateBean yearRangeListBean=new DishWaterChartDateBean();
        //获取current月的日历对象（本月）
        Calendar cale = Calendar.getInstance();
        cale.set(Calendar.YEAR,year);
        cale.set(Calendar.MONTH, order - 1);//静态设置current月份(月份是从0开始的)
        // Setting day 1 before any field is read keeps today's day of month (e.g. 31) from rolling
        // a shorter month over into the next one.
        cale.set(Calendar.DAY_OF_MONTH, 1);//得到current月的第一天
        Date beginDate = cale.getTime();
        // getActualMaximum accounts for leap years, so February ends on the 28th or the 29th.
        int lastDay = cale.getActualMaximum(Calendar.DATE);
        cale.set(Calendar.DAY_OF_MONTH, lastDay);//得到current月的最后一天
        Date endDate = cale.getTime();
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
        String bD=sf.format(beginDate);
        String eD=sf.format(endDate);
        yearRangeListBean.startTime=bD;
        yearRangeListBean.endTime=eD;
        yearRangeListBean.year=year;
        yearRangeListBean.order=order;
        return yearRangeListBean;
    }
    /**
     * Returns twelve beans, January through December.
     */
    public static List<DishWaterChartDateBean> getYearMoonList(int year){
        List<DishWaterChartDateBean> yearRangeLists=new ArrayList<>();
        int moon = 12;
        for (int i = 1; i <= moon; i++) {
            DishWaterChartDateBean yearRangeListBean = getYearMoonBean(year, i);
            yearRangeLists.add(yearRangeListBean);
        }
        return yearRangeLists;
    }
    /**
     * gm is a time-zone ID, and TimeZone.getTimeZone falls back to GMT for IDs it does not
     * recognise. Returns the epoch milliseconds of midnight on January 1, in that zone, of the
     * year containing times. times must be non-null.
     */
    public static Long getYearStartTime(Long times,String gm) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(gm));
        cal.setTimeInMillis(times);
        cal.add(Calendar.YEAR, 0);
        cal.add(Calendar.DATE, 0);
        cal.add(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        //将小时至0
        cal.set(Calendar.HOUR_OF_DAY, 0);
        //将分钟至0
        cal.set(Calendar.MINUTE, 0);
        //将秒至0
        cal.set(Calendar.SECOND,0);
        //将毫秒至0
        cal.set(Calendar.MILLISECOND, 0);
        // 获取本年第一天的时间戳
        Long yearStartTime= cal.getTimeInMillis();
        return yearStartTime;
    }
    /**
     * Does the same for the current time, with the zone fixed at "GMT+8:00".
     */
    public static Long getYearStartTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.YEAR, 0);
        cal.add(Calendar.DATE, 0);
        cal.add(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        //将小时至0
        cal.set(Calendar.HOUR_OF_DAY, 0);
        //将分钟至0
        cal.set(Calendar.MINUTE, 0);
        //将秒至0
        cal.set(Calendar.SECOND,0);
        //将毫秒至0
        cal.set(Calendar.MILLISECOND, 0);
        // 获取本年第一天的时间戳
        Long yearStartTime= cal.getTimeInMillis();
        return yearStartTime;
    }


   /**
    * Console check that prints every week range of a sample year, in HashMap order, followed by
    * its week count.
    */
   public static void main(String args[]){
        Map<String, Map<String, String>> zxyd = getYearWeekMap(2021);
        zxyd.forEach((k,v)->{
            System.out.println(k+"-"+v);
        });
        System.out.println("getYearWeekConut(2021) = " + getYearWeekConut(2021));
        System.out.println("date1 不大于 date2");
        System.out.println("date2 等于 date3");
   }
}
