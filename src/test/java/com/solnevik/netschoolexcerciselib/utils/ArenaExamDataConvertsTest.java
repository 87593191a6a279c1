/*
 * Checks the data conversion helpers without any screen or server. question() builds an
 * ExerciseBean with four fixed options and two point names and converts it, and each test runs
 * such questions, or raw JSON, through one helper. The helpers covered are choice kind by exercise
 * type, marking answers and times onto questions, building answer card JSON, applying collected
 * ids as favourites, and reading an arena push.
 */
package com.solnevik.netschoolexcerciselib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaExamQuestionBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExerciseBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.PaperBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** 做题数据转换的规则：题目转换、按答案判对错、答题卡、收藏状态、竞技推送。 */
public class ArenaExamDataConvertsTest {

    private static ArenaExamQuestionBean question(int id, int type, int answer) {
        ExerciseBean e = new ExerciseBean();
        e.id = id;
        e.type = type;
        e.answer = answer;
        e.stem = "题干" + id;
        e.choices = Arrays.asList("甲", "乙", "丙", "丁");
        e.pointsName = Arrays.asList("常识判断", "法律常识");
        // Every question gets the same options 甲 to 丁 and the points 常识判断 then 法律常识, so only id,
        // type and answer vary between tests.
        return ArenaExamDataConverts.convertFromExerciseBean(e);
    }

    @Test
    public void questionGetsOptionsPointsAndChoiceKind() {
        ArenaExamQuestionBean single = question(1, 99, 2);
        assertEquals("题干1", single.stem);
        assertEquals(2, single.answer);
        assertEquals(4, single.questionOptions.size());
        assertEquals("丙", single.questionOptions.get(2).optionDes);
        assertEquals("法律常识", single.knowledgePointsList.get(1).name);
        // Types 99 and 109 give single choice and types 100 and 101 do not, regardless of the
        // answer value.
        assertTrue(single.isSingleChoice);
        assertTrue(question(2, 109, 1).isSingleChoice);
        assertFalse(question(3, 100, 13).isSingleChoice);
        assertFalse(question(4, 101, 13).isSingleChoice);
    }

    @Test
    public void answersMarkRightWrongAndUnanswered() {
        RealExamBean exam = new RealExamBean();
        exam.paper = new PaperBean();
        exam.paper.questionBeanList = new ArrayList<>(Arrays.asList(
                question(1, 99, 2), question(2, 100, 134), question(3, 100, 12), question(4, 99, 1)));
        // answers and times line up with questionBeanList by index.
        exam.answers = Arrays.asList(2, 13, 0, 3);
        exam.times = Arrays.asList(5, 30, 0, 8);
        ArenaExamDataConverts.dealExamBeanAnswers(exam);

        List<ArenaExamQuestionBean> qs = exam.paper.questionBeanList;
        // Question 1 answered 2 matches its answer (1); question 2 answered 13 against 134 is
        // wrong (2), not partly right; question 3 has 0 and stays 0; question 4 answered 3 against
        // 1 is wrong (2).
        assertEquals(1, qs.get(0).isCorrect);
        assertEquals(2, qs.get(1).isCorrect);
        assertEquals(0, qs.get(2).isCorrect);
        assertEquals(2, qs.get(3).isCorrect);
        assertEquals(13, qs.get(1).userAnswer);
        assertEquals(30, qs.get(1).usedTime);
        // 13 即 A、C 选中
        assertTrue(qs.get(1).questionOptions.get(0).isSelected);
        assertFalse(qs.get(1).questionOptions.get(1).isSelected);
        assertTrue(qs.get(1).questionOptions.get(2).isSelected);
        // An unanswered question has no option selected and is not marked submitted, while an
        // answered one is.
        assertFalse(qs.get(2).questionOptions.get(0).isSelected);
        assertTrue(qs.get(0).isSubmitted);
        assertFalse(qs.get(2).isSubmitted);
    }

    @Test
    public void answerCardHasOneItemPerQuestion() {
        ArenaExamQuestionBean a = question(7, 99, 1);
        a.userAnswer = 3;
        a.usedTime = 12;
        ArenaExamQuestionBean b = question(9, 100, 12);
        // There is one object per question, in order, and an unanswered question still gets an
        // item with answer and time 0.
        JsonArray card = ArenaExamDataConverts.createAnswerCardJson(Arrays.asList(a, b));
        assertEquals(new JsonParser().parse("[{\"questionId\":7,\"answer\":3,\"time\":12},"
                + "{\"questionId\":9,\"answer\":0,\"time\":0}]"), card);
    }

    @Test
    public void collectedIdsMarkFavourites() {
        JsonObject batch = new JsonParser().parse("{\"code\":1000000,\"data\":[3,1]}").getAsJsonObject();
        List<Integer> collected = ArenaExamDataConverts.parsePractiseCollectionList(batch);
        List<ArenaExamQuestionBean> qs = Arrays.asList(question(1, 99, 1), question(2, 99, 1), question(3, 99, 1));
        qs.get(1).isFaverated = true;
        // Questions whose ids are in the list become favourites and the others are cleared, so
        // question 2's earlier true is reset; the ids' order in data does not matter.
        ArenaExamDataConverts.processExamCollection(qs, collected);
        assertTrue(qs.get(0).isFaverated);
        assertFalse(qs.get(1).isFaverated);
        assertTrue(qs.get(2).isFaverated);
        // An object with no data field gives an empty list, not null.
        assertTrue(ArenaExamDataConverts.parsePractiseCollectionList(new JsonObject()).isEmpty());
    }

    @Test
    public void arenaPushIsReadFromTheEnvelope() {
        // The detail is read from the envelope's data field.
        ArenaDetailBean bean = ArenaExamDataConverts.parseArenaDetailFromPush(
                "{\"code\":1000000,\"data\":{\"arenaId\":42,\"practiceId\":7,\"status\":2,\"players\":[{\"uid\":1001,\"nick\":\"张三\"}]}}");
        assertEquals(42, bean.arenaId);
        assertEquals(7, bean.practiceId);
        assertEquals("张三", bean.players.get(0).nick);
        // Malformed JSON and null input both return null instead of throwing.
        assertNull(ArenaExamDataConverts.parseArenaDetailFromPush("not json{"));
        assertNull(ArenaExamDataConverts.parseArenaDetailFromPush(null));
    }
}
