/*
 * Builds and maintains the rows of the AI chat list. setChatHistoryListTypeMult turns a page of
 * history into question, answer, feedback, recipe and suggestion rows. The lookup helpers find the
 * last row of a type. dealLastItem, askAgin and updateLastData2 edit the adapter in place as a new
 * question, a repeated answer or a streamed update comes in. The parse helpers read an answer's
 * files, recipe cards and suggested questions from JSON strings in MData and return empty lists
 * rather than null. The permission helpers check the microphone before the voice page opens.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.other;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmebex.roki.jetpack.ui.speech.SpeechActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter.BigFoodChatMultiAdapter;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileBeanHis;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFilesBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatHisFilesBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatHistoryListBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.CookbookFilesBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.MData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers of the AI chat page: turning history into adapter rows (1 ask, 2 answer, 7 feedback bar,
 * 5 recipe cards, 3 suggested questions), finding the latest rows, and parsing the extra data of
 * an answer.
 */
public class BigFoodUtils {

    /** Microphone permission for voice input; asks for it when missing. */
    public static boolean isHasPermission(Context context, Activity activity) {
        // When permission is already granted this returns true at once. Otherwise it asks and
        // still returns false, so the caller must try again after the user answers.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Without an activity nothing is requested, and the result is simply false.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        }
        return false;
    }

    public static void goSpeechActivity(Activity activity) {
        // The voice page opens only if permission is already granted, so a first call without
        // permission just asks for it.
        if (activity == null || !isHasPermission(activity, activity)) return;
        activity.startActivity(new Intent(activity, SpeechActivity.class));
    }

    /**
     * History comes newest first; the rows are built oldest first. Only the newest answer of the
     * latest page keeps its feedback bar and suggested questions.
     */
    public static List<ChatHistoryListBean> setChatHistoryListTypeMult(List<ChatHistoryListBean> list, boolean isLatestPage) {
        // A new list is always returned, and null input gives an empty one.
        List<ChatHistoryListBean> rows = new ArrayList<>();
        if (list == null) return rows;
        // The list is copied before reversing, so the caller's list keeps its order. The beans
        // themselves are shared and get their item types set.
        List<ChatHistoryListBean> items = new ArrayList<>(list);
        Collections.reverse(items);
        int lastAnswer = -1;
        for (int i = 0; i < items.size(); i++) {
            // Any role other than "user" counts as an answer. For example, roles user, assistant,
            // user, assistant after reversing give lastAnswer 3.
            if (!"user".equals(items.get(i).role)) lastAnswer = i;
        }
        for (int i = 0; i < items.size(); i++) {
            ChatHistoryListBean item = items.get(i);
            if ("user".equals(item.role)) {
                item.setItemType(ChatHistoryListBean.CHAT_ASK);
                rows.add(item);
                continue;
            }
            // Only the last answer of the latest page counts as newest. Every other answer gets a
            // hidden feedback bar and no suggestions.
            boolean newest = isLatestPage && i == lastAnswer;
            item.setItemType(ChatHistoryListBean.CHAT_ANSWER);
            rows.add(item);
            // A feedback row follows every answer and copies its id, sessionId and vote. Only its
            // isShowEval differs.
            ChatHistoryListBean like = new ChatHistoryListBean();
            like.setItemType(ChatHistoryListBean.CHAT_LIKE);
            like.id = item.id;
            like.sessionId = item.sessionId;
            like.vote = item.vote;
            like.isShowEval = newest;
            rows.add(like);
            // Recipe cards follow every answer that has them, newest or not.
            if (item.cookbookFiles != null && !item.cookbookFiles.isEmpty()) {
                ChatHistoryListBean cookbook = new ChatHistoryListBean();
                cookbook.cookbookFiles = item.cookbookFiles;
                cookbook.setItemType(ChatHistoryListBean.CHAT_RECIPE);
                rows.add(cookbook);
            }
            // The rows of one answer come in this order: answer, feedback, recipes, suggestions.
            // For example, one question on the latest page whose answer has recipes and
            // suggestions gives five rows: ask, answer, like, recipe, suggest.
            if (newest && item.suggestedQuestions != null && !item.suggestedQuestions.isEmpty()) {
                ChatHistoryListBean suggest = new ChatHistoryListBean();
                suggest.suggestedQuestions = item.suggestedQuestions;
                suggest.setItemType(ChatHistoryListBean.CHAT_SUGGEST);
                rows.add(suggest);
            }
        }
        return rows;
    }

    /** Number of question and answer rows, comparable with the history total. */
    public static int getAdapterAskAnswerCont(BigFoodChatMultiAdapter adapter) {
        // Only question and answer rows are counted, so the five rows above count as 2.
        int count = 0;
        for (ChatHistoryListBean bean : adapter.getData()) {
            if (bean.getItemType() == ChatHistoryListBean.CHAT_ASK || bean.getItemType() == ChatHistoryListBean.CHAT_ANSWER) count++;
        }
        return count;
    }

    /**
     * Searches from the end and returns an index into the adapter data, not counting headers, or
     * -1 when no row has the type.
     */
    private static int lastIndexOf(BigFoodChatMultiAdapter adapter, int type) {
        List<ChatHistoryListBean> data = adapter.getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).getItemType() == type) return i;
        }
        return -1;
    }

    private static ChatHistoryListBean last(BigFoodChatMultiAdapter adapter, int type) {
        int index = lastIndexOf(adapter, type);
        // With no matching row this returns a new empty bean, so callers get default fields
        // instead of null.
        return index < 0 ? new ChatHistoryListBean() : adapter.getData().get(index);
    }

    public static ChatHistoryListBean getAdapterFirstAskBean(BigFoodChatMultiAdapter adapter) {
        // Returns the last question row in the list, which is the most recent question.
        return last(adapter, ChatHistoryListBean.CHAT_ASK);
    }

    public static ChatHistoryListBean getAdapterFirstAnswerBean(BigFoodChatMultiAdapter adapter) {
        return last(adapter, ChatHistoryListBean.CHAT_ANSWER);
    }

    public static ChatHistoryListBean getAdapterFirstLIKE(BigFoodChatMultiAdapter adapter) {
        return last(adapter, ChatHistoryListBean.CHAT_LIKE);
    }

    /** Before a new question: the previous answer loses its feedback bar and suggested questions. */
    public static void dealLastItem(BigFoodChatMultiAdapter adapter) {
        List<ChatHistoryListBean> data = adapter.getData();
        // The loop walks backwards so that removeAt does not shift indexes still to be visited.
        for (int i = data.size() - 1; i >= 0; i--) {
            ChatHistoryListBean bean = data.get(i);
            if (bean.getItemType() == ChatHistoryListBean.CHAT_SUGGEST) {
                adapter.removeAt(i);
            } else if (bean.getItemType() == ChatHistoryListBean.CHAT_LIKE && bean.isShowEval) {
                bean.isShowEval = false;
                // The data index plus the header count gives the RecyclerView position.
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
            }
        }
    }

    /** Answer again: drops every row after the latest question. */
    public static void askAgin(BigFoodChatMultiAdapter adapter) {
        // With no question row, ask is -1, and every row is removed.
        int ask = lastIndexOf(adapter, ChatHistoryListBean.CHAT_ASK);
        // Removing from the end drops the answer, feedback, recipe and suggestion rows that follow
        // the latest question.
        for (int i = adapter.getData().size() - 1; i > ask; i--) {
            adapter.removeAt(i);
        }
    }

    /** File ids sent with the latest question. */
    public static List<String> getFileUrlList(BigFoodChatMultiAdapter adapter) {
        List<String> ids = new ArrayList<>();
        ChatHistoryListBean ask = getAdapterFirstAskBean(adapter);
        // The empty bean returned when no question exists has no imgFile, so the list stays empty.
        if (ask.imgFile != null) {
            for (ChatFileBeanHis file : ask.imgFile) {
                if (!TextUtils.isEmpty(file.id)) ids.add(file.id);
            }
        }
        return ids;
    }

    /** Files of a question, each paired with the id the upload returned for it. */
    public static List<ChatFileBeanHis> getImgFiles(List<ChatFileBean> files, List<String> fileUrlList) {
        List<ChatFileBeanHis> list = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            ChatFileBean file = files.get(i);
            // Files and ids are paired by position. For example, three files with two ids leave
            // the third id null. files itself must not be null.
            String id = fileUrlList != null && i < fileUrlList.size() ? fileUrlList.get(i) : null;
            list.add(new ChatFileBeanHis(file.fileName, file.fileType, file.ossFileUrl, id));
        }
        return list;
    }

    /** Replaces the answer being streamed (the latest answer row) with the newest content. */
    public static void updateLastData2(ChatHistoryListBean bean, RecyclerView recyclerView, BigFoodChatMultiAdapter adapter, Activity activity) {
        // The adapter change is posted to the main thread, through the activity when one is given,
        // otherwise through the RecyclerView.
        Runnable update = () -> {
            int index = lastIndexOf(adapter, ChatHistoryListBean.CHAT_ANSWER);
            if (index < 0) {
                // With no answer row yet, the bean is appended. Otherwise it replaces the last
                // answer row, while the rows after it stay.
                adapter.addData(bean);
            } else {
                adapter.setData(index, bean);
            }
        };
        if (activity != null) activity.runOnUiThread(update); else recyclerView.post(update);
    }

    public static List<ChatHisFilesBean> getFilesBean(MData data) {
        List<ChatHisFilesBean> list = new ArrayList<>();
        if (data == null || TextUtils.isEmpty(data.getFiles())) return list;
        List<ChatFilesBean> files = parse(data.getFiles(), new TypeToken<List<ChatFilesBean>>() {});
        if (files == null) return list;
        for (ChatFilesBean f : files) {
            // A fileId of 0 falls back to id, and an empty fileName falls back to name.
            long id = f.fileId != 0 ? f.fileId : f.id;
            list.add(new ChatHisFilesBean(id, f.ossUrl, TextUtils.isEmpty(f.fileName) ? f.name : f.fileName));
        }
        return list;
    }

    public static List<CookbookFilesBean> getCookbookFilesBean(MData data) {
        // Missing cookbookCards or JSON that fails to parse give an empty list.
        if (data == null || TextUtils.isEmpty(data.getCookbookCards())) return new ArrayList<>();
        List<CookbookFilesBean> list = parse(data.getCookbookCards(), new TypeToken<List<CookbookFilesBean>>() {});
        return list == null ? new ArrayList<>() : list;
    }

    public static List<String> getSuggestedQuestions(MData data) {
        if (data == null || TextUtils.isEmpty(data.getSuggestedQuestions())) return new ArrayList<>();
        List<String> list = parse(data.getSuggestedQuestions(), new TypeToken<List<String>>() {});
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Any parse error yields null, which the callers above turn into an empty list.
     */
    private static <T> T parse(String json, TypeToken<T> type) {
        try {
            return new Gson().fromJson(json, type.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
