/*
 * Extracts src, alt, width and height values from the <img> tags in an HTML string using regular
 * expressions, returning one map per tag in document order. parseImgTags finds each tag with
 * IMG_REGEX, then extractAttributes runs a separate pattern for each attribute over that tag's
 * text.
 */
package com.valmebex.roki.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImgTagParser {

    // 正则表达式，匹配含 src/alt/width/height 任一属性的 img 标签
    private static final String IMG_REGEX = "<img\\b(?=[^>]*?\\s(src|alt|width|height)=['\"]?([^'\"\\s>]+))([^>]*?)>";

    /**
     * 解析HTML字符串中的<img>标签
     *
     * @param htmlContent 包含<img>标签的HTML字符串
     * @return 返回一个Map列表，每个Map包含<img>标签的属性
     */
    public static List<Map<String, String>> parseImgTags(String htmlContent) {
        List<Map<String, String>> imgTagsAttributes = new ArrayList<>();

        // 编译正则表达式
        Pattern pattern = Pattern.compile(IMG_REGEX, Pattern.CASE_INSENSITIVE);
        // IMG_REGEX matches "<img" as a whole word, case-insensitively. A lookahead requires one
        // of the four attributes, preceded by whitespace, before the first '>', and the match then
        // consumes up to that '>'. Tags with none of these attributes are not matched.
        Matcher matcher = pattern.matcher(htmlContent);

        // 遍历所有匹配的img标签
        while (matcher.find()) {
            String imgTag = matcher.group(0); // 获取整个img标签
            Map<String, String> attributes = extractAttributes(imgTag);

            if (!attributes.isEmpty()) {
                imgTagsAttributes.add(attributes); // 仅将非空的属性添加到列表中
            }
        }

        return imgTagsAttributes;
    }

    /**
     * 提取img标签中的属性（src, alt, width, height）
     * @param imgTag 单个img标签字符串
     * @return 返回一个Map，格式为 属性名 -> 属性值
     */
    private static Map<String, String> extractAttributes(String imgTag) {
        Map<String, String> attributes = new HashMap<>();

        // 提取img标签的各个属性
        extractAttribute(attributes, imgTag, "src");
        extractAttribute(attributes, imgTag, "alt");
        extractAttribute(attributes, imgTag, "width");
        extractAttribute(attributes, imgTag, "height");

        return attributes;
    }

    /**
     * 提取指定属性的值（例如：src, alt, width, height等）
     * @param attributes 存储结果的Map
     * @param imgTag 当前img标签字符串
     * @param attribute 要提取的属性名称
     */
    private static void extractAttribute(Map<String, String> attributes, String imgTag, String attribute) {
        // 使用正则表达式查找指定属性的值
        String regex = "" + attribute + "=['\"]?([^'\"\\s>]+)";
        // Only the first match is kept, and the value stops at a quote, whitespace or '>'. For
        // example, <img SRC='a.png' alt="x y"> gives src=a.png and alt=x, and the map keys are
        // always the lower-case names passed in.
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(imgTag);

        if (matcher.find()) {
            // 如果找到匹配属性值，将其存储在Map中
            attributes.put(attribute, matcher.group(1));
        }
    }
}
