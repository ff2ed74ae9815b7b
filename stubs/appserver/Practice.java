/*
 * Practice: practice batches, the wrong book and the collection of the stand-in server, the api/practice/* (batch, menu,
 * question, questions, answer, sheet, result), api/collect and api/wrong/* (delete, list, config) endpoints of
 * ApiService. AppServer routes those paths here with the account and, for api/practice/answer, the JSON request body.
 *
 * Questions, categories and each account's Learner (wrong book, collected ids, autoDelete) are QuestionBank's; kept
 * here, in memory and fresh at every start, are the batches. A category (typeId) is a subject's classifyId (all its
 * chapters' questions) or a chapter id; empty or missing = all. A batch (batchNo) belongs to one account and fixes its
 * question ids when made, single-choice first, then multiple-choice, each in seed order (the answer sheet's order): examType 5 = the category's questions in the wrong book, 6 = the collected
 * ones, any other = all of them (practice); it keeps its own answers. Status in menu and sheet: 0 undone, 1 right,
 * 2 wrong. rightAnswer and analysis are always sent (the app hides them until the learner answers).
 * A wrong answer goes into the wrong book as in api/exam/answer; a right one in an examType 5 batch takes the question
 * out of it when the account's autoDelete (api/wrong/config, configType 1, default 0) is on.
 */
package appserver;

import com.google.gson.Gson;

import java.util.*;

import static appserver.QuestionBank.*;

final class Practice {
    static final Set<String> ROUTES = Set.of("POST api/practice/batch", "GET api/practice/menu", "GET api/practice/question",
            "GET api/practice/questions", "POST api/practice/answer", "GET api/practice/sheet", "GET api/practice/result",
            "POST api/collect", "POST api/wrong/delete", "GET api/wrong/list", "POST api/wrong/config");

    static final class Batch {
        final Learner owner;
        final boolean redo;                                   // examType 5: a wrong-book redo
        final List<Question> questions;
        final Map<String, String> answers = new HashMap<>();  // questionId -> "A,C"
        Batch(Learner owner, boolean redo, List<Question> questions) { this.owner = owner; this.redo = redo; this.questions = questions; }
        Question question(String id) { return questions.stream().filter(q -> q.questionId.equals(id)).findFirst().orElse(null); }
        int status(Question q) { String a = answers.get(q.questionId); return a == null ? 0 : a.equals(q.rightAnswer) ? 1 : 2; }
    }
    static class AnswerBody { String batchNo, questionId, totalTime; List<String> answerCodeList; }

    private final QuestionBank bank;
    private final Map<String, Batch> batches = new HashMap<>();
    private long nextBatchNo = 1;

    Practice(QuestionBank bank) { this.bank = bank; }

    Reply serve(String route, AppServer.Account a, Map<String, String> f, String body) {
        Learner l = bank.learner(a);
        Reply r = switch (route) {
            case "POST api/practice/batch" -> batch(l, f.get("examType"), f.get("typeId"));
            case "POST api/practice/answer" -> answer(l, body);
            case "POST api/collect" -> collect(l, f.get("questionId"), f.get("operate"));
            case "POST api/wrong/delete" -> f.get("questionId") == null || l.wrongBook.remove(f.get("questionId")) == null
                    ? err("该题不在错题本中") : ok("删除成功", null);
            case "GET api/wrong/list" -> list(l, "1".equals(f.get("wrongOrCollect")) ? l.wrongBook.keySet() : l.collected);
            case "POST api/wrong/config" -> config(l, f.get("configType"), f.get("operate"));
            default -> null;
        };
        if (r != null) return r;
        Batch b = owned(l, f.get("batchNo"));
        if (b == null) return err("批次不存在");
        return switch (route) {
            case "GET api/practice/menu" -> ok("获取成功", map("totalNum", b.questions.size(), "menus", menus(b, b.questions)));
            case "GET api/practice/question" -> {
                Question q = b.question(f.get("questionId"));
                yield q == null ? err("题目不存在") : ok("获取成功", view(l, b, q));
            }
            case "GET api/practice/questions" -> ok("获取成功", map("dataList", b.questions.stream().map(q -> view(l, b, q)).toList()));
            case "GET api/practice/sheet" -> sheet(b);
            case "GET api/practice/result" -> result(b);
            default -> err("未找到");
        };
    }

    private Batch owned(Learner l, String batchNo) {
        Batch b = batchNo == null ? null : batches.get(batchNo);
        return b == null || b.owner != l ? null : b;
    }

    private Reply batch(Learner l, String examType, String typeId) {
        List<Question> all = typeId == null || typeId.isEmpty() ? List.copyOf(bank.questions.values()) : bank.categories.get(typeId);
        if (all == null) return err("分类不存在");
        String t = String.valueOf(examType).trim();
        List<Question> list = all.stream().filter(q -> t.equals("5") ? l.wrongBook.containsKey(q.questionId)
                : !t.equals("6") || l.collected.contains(q.questionId))
                .sorted(Comparator.comparingInt(q -> q.questionType)).toList(); // the answer sheet's order
        String no = String.valueOf(nextBatchNo++);
        batches.put(no, new Batch(l, t.equals("5"), list));
        return ok("获取成功", map("batchNo", no));
    }

    private Map<String, Object> view(Learner l, Batch b, Question q) {
        String ans = b.answers.get(q.questionId);
        return map("id", q.questionId, "question", q.stem, "article", null, "questionType", q.questionType,
                "answerList", options(q, ans), "customerAnswer", ans, "rightAnswer", q.rightAnswer, "analysis", q.analysis,
                "hasCollected", l.collected.contains(q.questionId));
    }

    private Reply answer(Learner l, String body) {
        AnswerBody in;
        try { in = new Gson().fromJson(body, AnswerBody.class); } catch (RuntimeException e) { in = null; }
        if (in == null) return err("请求体应为JSON");
        Batch b = owned(l, in.batchNo);
        if (b == null) return err("批次不存在");
        Question q = b.question(in.questionId);
        if (q == null) return err("题目不存在");
        List<String> codes = in.answerCodeList == null ? List.of() : in.answerCodeList.stream().filter(Objects::nonNull).toList();
        String ans = norm(String.join(",", codes)), bad = invalid(q, ans);
        if (bad != null) return err(bad);
        b.answers.put(q.questionId, ans);
        if (!ans.equals(q.rightAnswer)) addWrong(l, q.questionId, ans);
        else if (b.redo && l.autoDelete == 1) l.wrongBook.remove(q.questionId);
        return ok("提交成功", null);
    }

    private static List<Map<String, Object>> menus(Batch b, List<Question> qs) {
        return qs.stream().map(q -> map("questionId", q.questionId, "queationStatus", b.status(q))).toList();
    }

    /** Single-choice group first, then multiple-choice; each in batch order; empty groups left out. */
    private Reply sheet(Batch b) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (int type : new int[]{1, 2}) {
            List<Question> qs = b.questions.stream().filter(q -> q.questionType == type).toList();
            if (!qs.isEmpty()) data.add(map("typeName", type == 1 ? "单选题" : "多选题", "menus", menus(b, qs)));
        }
        return ok("获取成功", data);
    }

    private Reply result(Batch b) {
        int right = 0, wrong = 0, n = b.questions.size();
        for (Question q : b.questions) if (b.status(q) == 1) right++; else if (b.status(q) == 2) wrong++;
        return ok("获取成功", map("rightCount", right, "errorCount", wrong, "undoneCount", n - right - wrong,
                "accuracy", n == 0 ? 0 : Math.round(100f * right / n)));
    }

    private Reply collect(Learner l, String questionId, String operate) {
        if (questionId == null || !bank.questions.containsKey(questionId)) return err("题目不存在");
        if ("1".equals(operate)) { l.collected.add(questionId); return ok("收藏成功", null); }
        if ("2".equals(operate)) { l.collected.remove(questionId); return ok("取消成功", null); }
        return err("操作类型不正确");
    }

    /** The subjects holding at least one of ids, each with its chapters that do. */
    private Reply list(Learner l, Collection<String> ids) {
        List<Map<String, Object>> menu = new ArrayList<>();
        for (Subject s : bank.subjectList) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Chapter c : s.chapters)
                if (count(c.id, ids) > 0) children.add(map("id", c.id, "name", c.name, "questionNum", count(c.id, ids), "children", null));
            if (count(s.classifyId, ids) > 0)
                menu.add(map("id", s.classifyId, "name", s.name, "questionNum", count(s.classifyId, ids), "children", children));
        }
        return ok("获取成功", map("autoDelete", l.autoDelete, "menu", menu));
    }

    private int count(String typeId, Collection<String> ids) {
        return (int) bank.categories.get(typeId).stream().filter(q -> ids.contains(q.questionId)).count();
    }

    private Reply config(Learner l, String configType, String operate) {
        if (!"1".equals(configType)) return err("设置类型不存在");
        if (!"0".equals(operate) && !"1".equals(operate)) return err("设置值只能是0或1");
        l.autoDelete = Integer.parseInt(operate);
        return ok("设置成功", null);
    }
}
