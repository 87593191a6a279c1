/*
 * Converts exercise data between server shapes and the answering screen. A server question becomes
 * an ArenaExamQuestionBean with option and knowledge-point lists. A practice's saved answers and
 * times are written back into those beans, and collected ids mark favourites. The beans are then
 * serialised into the answer card. Answers travel as an int whose decimal digits are the 1-based
 * numbers of the chosen options, and dealExamBeanAnswers and createAnswerCardJson both use that
 * encoding. One shared Gson instance does both the copying and the push parsing.
 */
package com.solnevik.netschoolexcerciselib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaExamQuestionBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExerciseBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题数据的转换：服务端题目 → 做题界面的题目、答题卡 JSON、按练习的答案标记对错、收藏状态、竞技推送。
 * 答案编码：选中选项的编号（从 1 起）按顺序拼成的数字，如 A、C 为 13；0 为未作答。
 */
public class ArenaExamDataConverts {
    private static final Gson GSON = new Gson();

    /**
     * 复制题目的全部字段，再由 choices 生成选项、由 pointsName 生成知识点；
     * 100 多选与 101 不定项为多选，其余题型按单选处理。
     */
    public static ArenaExamQuestionBean convertFromExerciseBean(ExerciseBean exerciseBean) {
        // Round-trips through a JSON tree, so every field whose name matches in
        // ArenaExamQuestionBean is copied without listing them; fields the exercise lacks are left
        // as Gson creates them.
        ArenaExamQuestionBean bean = GSON.fromJson(GSON.toJsonTree(exerciseBean), ArenaExamQuestionBean.class);
        // Types 100 and 101 are the multi-select types; any other type code, unknown ones
        // included, is treated as single choice.
        bean.isSingleChoice = bean.type != 100 && bean.type != 101;
        bean.questionOptions = new ArrayList<>();
        // A null choices list leaves an empty option list rather than null, so questionOptions is
        // never null after conversion.
        if (bean.choices != null) {
            for (String choice : bean.choices) {
                ArenaExamQuestionBean.QuestionOption option = new ArenaExamQuestionBean.QuestionOption();
                option.optionDes = choice;
                bean.questionOptions.add(option);
            }
        }
        bean.knowledgePointsList = new ArrayList<>();
        if (bean.pointsName != null) {
            for (String name : bean.pointsName) {
                ArenaExamQuestionBean.KnowledgePoint point = new ArenaExamQuestionBean.KnowledgePoint();
                point.name = name;
                bean.knowledgePointsList.add(point);
            }
        }
        return bean;
    }

    /**
     * GET k/v1/collects/batch 的回应：data 为所问题目中已收藏的题目 id；没有或读不出时为空列表。
     */
    public static List<Integer> parsePractiseCollectionList(JsonObject jsonObject) {
        List<Integer> ids = new ArrayList<>();
        // A missing or null response, or anything other than a JSON array under data, yields an
        // empty list; an element that is not a number makes getAsInt throw.
        if (jsonObject != null && jsonObject.has("data") && jsonObject.get("data").isJsonArray()) {
            for (JsonElement id : jsonObject.getAsJsonArray("data")) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    /**
     * 按收藏的题目 id 设置每道题的收藏状态。
     */
    public static void processExamCollection(List<ArenaExamQuestionBean> questionBeanList, List<Integer> collectList) {
        if (questionBeanList == null) {
            return;
        }
        for (ArenaExamQuestionBean bean : questionBeanList) {
            // Each flag is overwritten, not only set to true, so a question missing from
            // collectList is cleared, and a null collectList clears every flag; lookup is a linear
            // contains per question.
            bean.isFaverated = collectList != null && collectList.contains(bean.id);
        }
    }

    /**
     * 把练习的 answers / times（与题目按下标对应）填进题目：作答、选中的选项、用时与对错
     * （0 未作答、1 对、2 错）；来自服务端的答案已保存，记为已提交。没有 answers 时题目保持原样。
     */
    public static void dealExamBeanAnswers(RealExamBean realExamBean) {
        if (realExamBean == null || realExamBean.paper == null || realExamBean.paper.questionBeanList == null
                || realExamBean.answers == null) {
            return;
        }
        List<ArenaExamQuestionBean> questions = realExamBean.paper.questionBeanList;
        // Answers and questions are paired by index, and the loop stops at the shorter list, so
        // extra answers are ignored and trailing questions are left untouched.
        for (int i = 0; i < questions.size() && i < realExamBean.answers.size(); i++) {
            ArenaExamQuestionBean bean = questions.get(i);
            Integer answer = realExamBean.answers.get(i);
            // A null entry counts as unanswered (0).
            bean.userAnswer = answer == null ? 0 : answer;
            // usedTime is only overwritten when a non-null time exists at the same index;
            // otherwise the bean keeps its previous value.
            if (realExamBean.times != null && i < realExamBean.times.size() && realExamBean.times.get(i) != null) {
                bean.usedTime = realExamBean.times.get(i);
            }
            String digits = String.valueOf(bean.userAnswer);
            if (bean.questionOptions != null) {
                for (int j = 0; j < bean.questionOptions.size(); j++) {
                    // Option j is selected when the digit j+1 appears in the answer: for 13,
                    // option 0 finds '1', option 1 finds no '2' and option 2 finds '3', giving A
                    // and C. Only single digits are checked, so only options 0 to 8 can match.
                    bean.questionOptions.get(j).isSelected = bean.userAnswer != 0 && digits.indexOf('1' + j) >= 0;
                }
            }
            // 0 stays unanswered; otherwise the whole encoded answer must equal bean.answer, so a
            // multi-select answer with an option missing, such as 1 against 13, is wrong (2).
            bean.isCorrect = bean.userAnswer == 0 ? 0 : (bean.userAnswer == bean.answer ? 1 : 2);
            // Only answered questions are marked submitted; an unanswered one gets false.
            bean.isSubmitted = bean.userAnswer != 0;
        }
    }

    /**
     * 答题卡：每道题一项 {"questionId": 题目 id, "answer": 作答（0 未作答）, "time": 用时秒数}，顺序同列表。
     */
    public static JsonArray createAnswerCardJson(List<ArenaExamQuestionBean> questionBeanList) {
        JsonArray card = new JsonArray();
        // Order and count follow the list one to one, with no filtering, so unanswered questions
        // are sent with answer 0.
        for (ArenaExamQuestionBean bean : questionBeanList) {
            JsonObject item = new JsonObject();
            item.addProperty("questionId", bean.id);
            item.addProperty("answer", bean.userAnswer);
            item.addProperty("time", bean.usedTime);
            card.add(item);
        }
        return card;
    }

    /**
     * 竞技推送的字符串与其他推送一样是信封 {"code":…,"data":{…}}，data 为竞技详情；读不出时为 null。
     */
    public static ArenaDetailBean parseArenaDetailFromPush(String json) {
        if (json == null) {
            return null;
        }
        try {
            // A root that is not an object, or an object without data, falls through to return
            // null instead of throwing.
            JsonElement root = new JsonParser().parse(json);
            if (root.isJsonObject() && root.getAsJsonObject().has("data")) {
                return GSON.fromJson(root.getAsJsonObject().get("data"), ArenaDetailBean.class);
            }
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }
}
