/*
 * Wraps the community feature's server calls (circles, topics, posts, follows, blocking, post
 * creation and recipe cards) for the pages that observe it. Each public method starts a coroutine
 * through the inherited launch, calls one RetrofitManager.apiService endpoint with the caller's
 * map or id, and stores the response in a LiveData field instead of returning it. Several methods
 * write the same field, so that field holds whichever response was stored last, and an observer
 * cannot tell which request produced it. Only the two Async methods return a Deferred, for callers
 * that await and combine results themselves.
 */
package com.valmebex.roki.ui.page.friend.post

import androidx.lifecycle.MutableLiveData
import com.hjq.toast.ToastUtils
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.pojos.AIRecRecipe
import com.valmebex.common.pojos.Recipe
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.bus.SingleLiveEvent
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.ui.page.friend.FriendBannerBean
import com.valmebex.roki.ui.page.friend.person.MyCountBean
import com.valmebex.roki.jetpack.model.OssTokenBean
import com.valmebex.roki.ui.page.friend.post.topic.PostTopicBean
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleBean
import com.valmebex.roki.ui.page.friend.post.topic.detail.JoinState
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostAddFood
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostBean
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostUser
import kotlinx.coroutines.Deferred

/**
 * Only the flags passed to launch differ between methods. showDialog is always false. showLoading
 * is also false for the feed, post-add, count and card requests. An error handler is given only to
 * the two post-creation calls.
 */
class PostViewModel : BaseViewModel() {

    //所有的话题列表
    val postTopicList = MutableLiveData<BaseResponseBean<List<PostTopicBean>>>()

    //话题详情
    val topicDetail = MutableLiveData<BaseResponseBean<PostTopicBean>>()

    //friendBanner广告区
    val friendBannerList = MutableLiveData<BaseResponseBean<List<FriendBannerBean>>>()

    //帖子列表
    val postListBeanList = MutableLiveData<BaseResponseBean<List<PostBean>>>()

    //推荐圈子
    val recommendCircleList = MutableLiveData<BaseResponseBean<CircleBean>>()

    //用户创建的圈子
    val userCircleList = MutableLiveData<BaseResponseBean<List<CircleBean>>>()

    //用户加入的圈子
    val userJoinCircleList = MutableLiveData<BaseResponseBean<List<CircleBean>>>()

    /**
     * Receives the result of getPostPraise; nothing else writes it.
     */
    val postPraise = MutableLiveData<BaseResponseBean<Any>>()

    /**
     * Shared by getFollowPerson and getUnFollowPerson, so an observer sees the later of the two
     * and must track which action it sent.
     */
    val postFollowPerson = MutableLiveData<BaseResponseBean<Any>>()

    /**
     * Written by both getPostAdd and deleteFans; a page using both must know which call it last
     * made before reading the result.
     */
    val any = MutableLiveData<BaseResponseBean<Any>>()

    val ossTokenBean = MutableLiveData<BaseResponseBean<OssTokenBean>>()

    /**
     * Unlike most fields, this holds the value taken by apiData() rather than a whole response
     * bean. A null response leaves it null.
     */
    val postUser = MutableLiveData<PostUser>()

    /**
     * Fed by both getPostPersonFansList and getPostPersonFollowsList, so only one of those lists
     * should be requested at a time.
     */
    val postUserList = MutableLiveData<BaseResponseBean<List<PostUser>>>()

    /**
     * Receives exceptions only from getOssPostToken and getPostAdd, the two calls given an error
     * handler. Failures of every other method never reach this field.
     */
    val error = MutableLiveData<Exception>()

    //删除帖子
    val delete = MutableLiveData<BaseResponseBean<Any>>()

    /**
     * Holds the count from getTopicCollectCount.
     */
    val count = MutableLiveData<BaseResponseBean<Int>>()

    val isMyself = MutableLiveData<BaseResponseBean<Boolean>>()

    //屏蔽用户
    val refresh = MutableLiveData<BaseResponseBean<Any>>()

    /**
     * The only field of type SingleLiveEvent rather than MutableLiveData; filled by
     * getTopicCollect.
     */
    val collectBean = SingleLiveEvent<BaseResponseBean<Any>>()

    //首页查询用户的圈子
    val circleList = MutableLiveData<BaseResponseBean<List<CircleBean>>>()

    //查询圈子详情
    var circleDetail = MutableLiveData<BaseResponseBean<CircleBean>>()

    //加入/退出圈子
    var joinCircleState = MutableLiveData<JoinState>()

    /**
     * Filled by getRecommendPost with the response as returned, without passing it through
     * apiDataAll.
     */
    val postInfo = MutableLiveData<BaseResponseBean<List<PostBean>>>()

    //广场页面banner
    var banner = MutableLiveData<Reponses.BannerResponseBean>()

    //收藏相册数量
    var collectAlbumCountBean = MutableLiveData<MyCountBean>()


    /**
     * Both card lists take the endpoint responses directly, without apiDataAll. The second is
     * filled by getPulesRecipeList from a task id.
     */
    val foodCardList = MutableLiveData<BaseResponseBean<List<Recipe>>>()
    val aiRecFoodCardList = MutableLiveData<BaseResponseBean<List<AIRecRecipe>>>()

    val isInnerUserBean = MutableLiveData<BaseResponseBean<Boolean>>()

    /**
     * Filled by getPostAddFood.
     */
    val postFoodList = MutableLiveData<BaseResponseBean<PostAddFood>>()
    @JvmName("postInfoOf") fun getPostInfo() = postInfo
    @JvmName("postListBeanListOf") fun getPostListBeanList() = postListBeanList
    @JvmName("postPraiseOf") fun getPostPraise() = postPraise
    @JvmName("postUserOf") fun getPostUser() = postUser
    @JvmName("postFollowPersonOf") fun getPostFollowPerson() = postFollowPerson
    @JvmName("deleteOf") fun getDelete() = delete
    @JvmName("anyOf") fun getAny() = any
    @JvmName("refreshOf") fun getRefresh() = refresh
    @JvmName("isMyselfOf") fun isMyself() = isMyself


    /*********圈子*******************/
    /**
     * 获取 广场页面 全部圈子
     * @param map HashMap<String, Any> 圈子请求参数
     */
    fun getTopicList(map: HashMap<String, Any>) {
        launch({
            // getTopicList, getTopicCollectList and getHotTopicList all store into postTopicList,
            // so the list shown is whichever response arrived last. If the endpoint returns null,
            // the safe call stores null.
            postTopicList.value =
                RetrofitManager.apiService.getTopicList(map)?.apiDataAll()
        }, showDialog = false)
    }

    /**
     * 获取推荐圈子(圈子页面  列表第一个)
     */
    fun getCircleRecommend() {
        launch({
            recommendCircleList.value =
                RetrofitManager.apiService.getFirstPageRecommend()?.apiDataAll()
        }, showDialog = false)
    }

    /**
     * 获取 广场页面 我的圈子
     * @param map HashMap<String, Any> 圈子汇总请求参数
     */
    fun getTopicCollectList(map: HashMap<String, Any>) {
        launch({
            postTopicList.value =
                RetrofitManager.apiService.getTopicCollectList(map)?.apiDataAll()
        }, showDialog = false)
    }

    /**
     * 获取 广场页面 热门圈子
     * @param map HashMap<String, Any> 圈子汇总请求参数
     */
    fun getHotTopicList(map: HashMap<String, Any>) {
        launch({
            postTopicList.value =
                RetrofitManager
                    .apiService
                    .getHotTopicList(map)
                    ?.apiDataAll()
        }, showDialog = false)
    }

    /**
     * 获取单个话题详情
     * @param id 话题id
     */
    fun getTopicDetail(id: String, map: HashMap<String, Any>) {
        launch({
            topicDetail.value =
                RetrofitManager
                    .apiService
                    .getTopicDetail(id, map)
                    .apiDataAll()
        }, showDialog = false)
    }

    fun getFriendBanner(map: HashMap<String, Any>) {
        launch({
            friendBannerList.value =
                RetrofitManager.apiService.getFriendBanner(map)?.apiDataAll()
        }, showDialog = false)
    }


    /**
     *获取圈子帖子列表
     */
    fun getPostListByTopic(map: HashMap<String, Any>) {
        launch({
            // getPostListByTopic, getPostList and getPostListByUserId all fill postListBeanList,
            // so one page should drive it from only one of them.
            postListBeanList.value =
                RetrofitManager.apiService.getPostListByTopic(map)?.apiDataAll()
        }, showDialog = false)
    }

    /**
     *获取帖子列表
     */
    fun getPostList(map: HashMap<String, Any>) {
        launch({
            // Passes showLoading = false as well, unlike getPostListByTopic.
            postListBeanList.value =
                RetrofitManager.apiService.getPostList(map)?.apiDataAll()
        }, showDialog = false, showLoading = false)
    }

    /**
     * 收藏话题
     */
    fun getTopicCollect(map: HashMap<String, Any>) {
        launch({
            // The result goes to the SingleLiveEvent collectBean rather than a plain
            // MutableLiveData.
            collectBean.value =
                RetrofitManager.apiService.getTopicCollect(map)?.apiDataAll()
        }, showDialog = false)
    }

    /**
     *点赞
     */
    fun getPostPraise(map: HashMap<String, Any>) {
        launch({
            postPraise.value =
                RetrofitManager.apiService.getPostPraise(map)?.apiDataAll()
        }, showDialog = false)
    }


    // ====================== 帖子结束 ====================== //

    // ====================== 新增帖子 ====================== //

    //获取OSS上传凭证,失败时发出异常
    fun getOssPostToken(map: HashMap<String, Any>) {
        // On failure the handler stores the exception in error, which is the only way the page
        // learns this request failed. Because the assignment never runs, ossTokenBean keeps its
        // previous value.
        launch({
            ossTokenBean.value =
                RetrofitManager.apiService.getOssPostToken(map).apiDataAll()
        }, error = {
            error.value = it
        }, showDialog = false)
    }

    fun getPostAdd(map: HashMap<String, Any>) {
        // Success lands in the shared any field and failure in error, with both showDialog and
        // showLoading off.
        launch({
            any.value =
                RetrofitManager.apiService.getPostAdd(map).apiDataAll()
        }, showDialog = false, error = {
            error.value = it
        }, showLoading = false)


    }

    /**
     *获取可供发布帖子的菜谱列表
     */
    fun getPostAddFood(map: HashMap<String, Any>) {
        launch({
            postFoodList.value =
                RetrofitManager.apiService.getPostAddFood(map).apiDataAll()
        }, showDialog = false)
    }


    // ====================== 新增帖子结束 ====================== //


    // ====================== 用户 ====================== //

    //用户基本信息跟帖子
    fun getPostPersonInfo(userId: String?, map: HashMap<String, Any>) {
        launch({
            // Uses apiData() rather than apiDataAll(), so postUser gets the unwrapped user while
            // the list fields keep the whole response bean.
            postUser.value =
                RetrofitManager.apiService.getPostPersonInfo(userId, map)?.apiData()
        }, showDialog = false)
    }

    //用户的帖子列表
    fun getPostListByUserId(userId: String?, map: HashMap<String, Any>) {
        launch({
            // Writes the same postListBeanList as the topic and feed lists.
            postListBeanList.value =
                RetrofitManager.apiService.getPostListByUserId(userId, map)?.apiDataAll()
        }, showDialog = false)
    }

    //用户关注别人
    fun getFollowPerson(userId: String, map: HashMap<String, Any>, onSuccess: (() -> Unit)? = null) {
        launch({
            postFollowPerson.value =
                RetrofitManager.apiService.getFollowPerson(userId, map)
                    ?.apiDataAll()
            onSuccess?.invoke()
        }, showDialog = false)
    }

    //用户取消关注
    fun getUnFollowPerson(userId: String, map: HashMap<String, Any>, onSuccess: (() -> Unit)? = null) {
        launch({
            // Writes the same field as getFollowPerson, so the observer cannot tell follow from
            // unfollow by the field alone.
            postFollowPerson.value =
                RetrofitManager.apiService.getUnFollowPerson(userId, map)
                    ?.apiDataAll()
            onSuccess?.invoke()
        }, showDialog = false)
    }

    //查询用户的粉丝列表
    fun getPostPersonFansList(map: HashMap<String, Any>) {
        launch({
            postUserList.value =
                RetrofitManager.apiService.getPostPersonFansList(map)?.apiDataAll()
        }, showDialog = false)
    }

    //用户的关注列表
    fun getPostPersonFollowsList(map: HashMap<String, Any>) {
        launch({
            postUserList.value =
                RetrofitManager.apiService.getPostPersonFollowsList(map)
                    ?.apiDataAll()
        }, showDialog = false)
    }

    /**
     * 删除帖子
     */
    fun deletePost(postId: String) {
        launch({
            delete.value = RetrofitManager.apiService.deletePost(postId)?.apiDataAll()
        }, showDialog = false)
    }

    /**
     * 删除粉丝
     */
    fun deleteFans(postId: String) {
        launch({
            // Stores into the shared any field that getPostAdd also uses.
            any.value = RetrofitManager.apiService.deleteFans(postId)?.apiDataAll()
        }, showDialog = false)
    }


    // ====================== 用户 ====================== //

    /**
     * 广场页面 获取已关注的圈子数量
     */
    fun getTopicCollectCount(map: HashMap<String, Any>) {
        launch({
            count.value =
                RetrofitManager.apiService.getTopicCollectCount(map)?.apiDataAll()
        }, showDialog = false)
    }

    /**
     * 查是自己还是别人
     */
    fun isMyselfByPostUserId(map: HashMap<String, Any>) {
        launch({
            isMyself.value =
                RetrofitManager.apiService.isMyselfByPostUserId(map)?.apiDataAll()
        }, showDialog = false)
    }

    /**
     * 屏蔽用户
     */
    fun blockUser(userId: String) {
        launch({
            refresh.value =
                RetrofitManager.apiService.blockUser(userId)?.apiDataAll()
            // Reads back the value just stored. The toast shows only when isRcEquals0 holds on it,
            // and a null response shows nothing because the safe call skips the block. Observers
            // of refresh are still notified either way.
            refresh?.value?.apply {
                if (isRcEquals0()) {
                    ToastUtils.show("屏蔽用户成功")
                }
            }
        }, showDialog = false)
    }

    /**
     * 解除屏蔽用户
     */
    fun unBlockUser(userId: String) {
        launch({
            refresh.value =
                RetrofitManager.apiService.unBlockUser(userId)?.apiDataAll()
            // Same read-back check as in blockUser, with its own message, and it writes the same
            // refresh field.
            refresh?.value?.apply {
                if (isRcEquals0()) {
                    ToastUtils.show("解除屏蔽成功")
                }
            }
        }, showDialog = false)
    }

    /**
     * 屏蔽帖子
     */
    fun blockPost(postId: String) {
        launch({
            refresh.value =
                RetrofitManager.apiService.blockPost(postId)?.apiDataAll()
            // Same check again; blockUser, unBlockUser and blockPost all share refresh, so an
            // observer reacts identically to any of them.
            refresh?.value?.apply {
                if (isRcEquals0()) {
                    ToastUtils.show("屏蔽帖子成功")
                }
            }
        }, showDialog = false)
    }

    /**
     * 查询当前用户创建的圈子列表
     */
    fun getUserCircleList_2() {
        launch({
            // Stores the list, while getUserCircleListAsync below calls the same endpoint and
            // returns it instead.
            userCircleList.value =
                RetrofitManager.apiService.getUserCircleList().apiDataAll()
        }, showDialog = false)
    }

    /**
     * 查询当前用户加入的圈子列表
     */
    fun getUserJoinCircleList_2() {
        launch({
            userJoinCircleList.value =
                RetrofitManager.apiService.getUserJoinCircleList().apiDataAll()
        }, showDialog = false)
    }



     /**
      * Returns a Deferred of the raw response and writes no LiveData. The caller awaits it, so the
      * request can run alongside others whose results it combines.
      */
     fun getUserCircleListAsync() = async {
         return@async RetrofitManager.apiService.getUserCircleList()
    }

    /**
     * 首页查询用户的圈子列表
     */
    fun getCircleList(map: HashMap<String, Any>) {
        launch({
            circleList.value =
                RetrofitManager.apiService.getCircleList(map)?.apiDataAll()
        }, showDialog = false)
    }

    /**
     * Same pattern for getCircleList: the caller gets the raw response bean through await, while
     * getCircleList above stores it in circleList.
     */
    fun  getCircleListAsync(params: HashMap<String, Any>): Deferred<BaseResponseBean<List<CircleBean>>> = async {
            return@async RetrofitManager.apiService.getCircleList(params)
     }



    /**
     * 查询圈子详情;
     * @param map 请求参数
     */
    fun getCircleDetail(map: HashMap<String, Any>) {
        launch({
            circleDetail.value =
                RetrofitManager.apiService.getCircleDetail(map)?.apiDataAll()
        }, showDialog = false)
    }

    /**
     * 加入/退出圈子;
     * @param map 请求参数
     */
    fun joinCircle(map: HashMap<String, Any>) {
        launch({
            // The endpoint result is stored as is, so joinCircleState holds a JoinState itself
            // rather than a response bean.
            joinCircleState.value = RetrofitManager.apiService.joinCircle(map).apiDataAll().let { JoinState(map["id"] as String, it.data, it.msg) }
        }, showDialog = false)
    }

    /**
     * 广场页面 获取推荐列表;
     * @param map 请求参数
     */
    fun getRecommendPost(map: HashMap<String, Any>) {
        launch({
            // The response bean is stored directly without apiDataAll, and with showLoading off.
            postInfo.value = RetrofitManager.apiService.getRecommendPost(map)
        }, showDialog = false, showLoading = false)
    }

    /**
     * 获取收藏数量
     */
    fun collectAlbumCount(map: HashMap<String, Any>) {
        launch({
            // Uses apiData(), so collectAlbumCountBean holds a MyCountBean rather than a response
            // bean. A null response stores null.
            collectAlbumCountBean.value =
                RetrofitManager.apiService.collectAlbumCount(map)
                    ?.apiData()
        }, showDialog = false, showLoading = false)
    }

    /**
     * 获取 公用菜谱列表
     */
    fun getFoodCardList(map: HashMap<String, Any>) {
        launch({
            // The response is stored directly, like the other card and user-flag requests below.
            foodCardList.value = RetrofitManager.apiService.getFoodCardList(map)
        }, showDialog = false, showLoading = false)
    }

    /**
     * 获取用户信息
     */
    fun isInnerUser(map: HashMap<String, Any>) {
        launch({
            // Stores the raw response bean whose data is the Boolean flag.
            isInnerUserBean.value = RetrofitManager.apiService.isInnerUser(map)
        }, showDialog = false, showLoading = false)
    }

    /**
     * 获取AI菜谱
     */
    fun getPulesRecipeList(taskId: String) {
        launch({
            // Takes only the task id, no map, and fills the AI card list rather than foodCardList.
            aiRecFoodCardList.value =
                RetrofitManager.apiService.getPulesFoodCardList(taskId)
        }, showDialog = false, showLoading = false)
    }


}
