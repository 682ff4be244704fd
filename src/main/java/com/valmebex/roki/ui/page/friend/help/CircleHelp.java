/*
 * Turns a list of modules into colored HTML-styled lines and starts a MarqueeView scrolling
 * through them, one line per module resource name.
 */
package com.valmebex.roki.ui.page.friend.help;

import android.text.Html;
import android.text.Spanned;

import com.valmebex.roki.ui.page.friend.post.topic.detail.ModuleContent;
import com.valmebex.roki.utils.ColorHelpKt;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class CircleHelp {

	public static   void marqueeViewStartWithList(List<ModuleContent> list ,MarqueeView marqueeView){
		// With a null or empty list the marquee is left as it was and never started.
		if (list==null || list.isEmpty() ){
			return;
		}
		List<Spanned> moduleContentList=new ArrayList<>();
		String color;
		// Light text in night mode and dark text otherwise, so the marquee stays readable on
		// either background.
		if (ColorHelpKt.isNight()) color="#F2F2F2";
		else  color="#333333";
		String finalColor = color;
		// The color is copied into a final local so the lambda can capture it.
		list.forEach((v)-> moduleContentList.add(Html.fromHtml("<a><span style='color: " + finalColor +";'>"+ v.getResourceName()+"</span></a>")));
		marqueeView.startWithList(moduleContentList);
	}

}
