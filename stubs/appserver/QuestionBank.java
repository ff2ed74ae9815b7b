/*
 * QuestionBank: the past-paper (真题) exams of the stand-in server, the api/exam/* endpoints of ApiService
 * (papers, record, menu, question, answer, pause, submit, result). AppServer routes those paths here with the account.
 * It also holds what Practice (api/practice/*, api/collect, api/wrong/*) works on: the questions and categories.
 *
 * What it keeps, in memory, loaded afresh from stubs/appserver/papers.json at every start (nothing is written back):
 * the subjects (classifyId, name, chapters {id, name}) with their papers, each with its questions (chapterId, options,
 * right answers, analyses); the categories (typeId = a classifyId, holding all its chapters' questions, or a chapter
 * id -> its questions in seed order); and per account (a Learner): per paper the current record (behaviorId, state 1 in
 * progress / 2 done, time left, last question reached, answers, result once submitted; no record = state 0 not
 * started), the collected question ids (api/collect), the wrong book (questionId -> times wrong, last wrong answer;
 * every wrong answer posted, here or in a practice batch, lands there) and the autoDelete setting (api/wrong/config).
 * Answers are codes joined by "," (sorted, no repeats); a question is right when the set equals rightAnswer's.
 * While a paper is in progress nothing is revealed (menu status 1 = answered; no rightAnswer/analysis).
 */
package appserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

final class QuestionBank {
    static final Set<String> ROUTES = Set.of("GET api/exam/papers", "POST api/exam/record", "GET api/exam/menu",
            "GET api/exam/question", "POST api/exam/answer", "POST api/exam/pause", "POST api/exam/submit",
            "GET api/exam/result");

    record Reply(int code, String message, Object data) {}
    static class Option { String answerCode, answer; }
    static class Question { String questionId, chapterId, stem, rightAnswer, analysis; int questionType; List<Option> options; }
    static class Paper {
        String examPastId, examName, degreeDifficulty;
        int examDuration;
        List<Question> questions;
        long fullMs() { return examDuration * 60_000L; }
        Question question(String id) { return questions.stream().filter(q -> q.questionId.equals(id)).findFirst().orElse(null); }
    }
    static class Chapter { String id, name; }
    static class Subject { String classifyId, name; List<Chapter> chapters; List<Paper> papers; }
    static class Seed { List<Subject> subjects; }

    /** One attempt at a paper. */
    static final class Record {
        final String behaviorId;
        int state = 1;
        long dropTime;
        String lastQuestionId;
        final Map<String, String> answers = new HashMap<>();
        Map<String, Object> result;
        Record(String behaviorId, long dropTime) { this.behaviorId = behaviorId; this.dropTime = dropTime; }
    }
    static final class Wrong { int times; String lastAnswer; }
    static final class Learner {
        final Map<String, Record> records = new HashMap<>();      // examPastId -> current record
        final Set<String> collected = new HashSet<>();             // question ids
        final Map<String, Wrong> wrongBook = new LinkedHashMap<>(); // questionId -> wrong answers
        int autoDelete;                                            // 1: right in a wrong-book redo -> out of the book
    }

    private final Map<String, List<Paper>> subjects = new LinkedHashMap<>();
    private final Map<String, Paper> papers = new LinkedHashMap<>();
    private final Map<AppServer.Account, Learner> learners = new IdentityHashMap<>();
    private long nextBehaviorId = 1;
    final List<Subject> subjectList;                                      // seed order
    final Map<String, Question> questions = new LinkedHashMap<>();         // questionId -> question, seed order
    final Map<String, List<Question>> categories = new LinkedHashMap<>();  // typeId -> its questions, seed order

    QuestionBank(Path seedFile) throws IOException {
        Seed seed = new Gson().fromJson(Files.readString(seedFile), Seed.class);
        subjectList = seed.subjects;
        for (Subject s : seed.subjects) {
            if (s.chapters == null) s.chapters = List.of();
            if (s.classifyId == null || s.name == null || categories.put(s.classifyId, new ArrayList<>()) != null)
                throw new IOException("papers.json: bad or repeated subject " + s.classifyId);
            for (Chapter c : s.chapters)
                if (c.id == null || c.id.isEmpty() || c.name == null || categories.put(c.id, new ArrayList<>()) != null)
                    throw new IOException("papers.json: bad or repeated chapter " + c.id);
            subjects.put(s.classifyId, s.papers == null ? List.of() : s.papers);
            for (Paper p : subjects.get(s.classifyId)) {
                if (papers.put(p.examPastId, p) != null || p.questions == null || p.questions.isEmpty() || p.examDuration <= 0)
                    throw new IOException("papers.json: bad or repeated paper " + p.examPastId);
                for (Question q : p.questions) {
                    String right = norm(q.rightAnswer);
                    if (questions.put(q.questionId, q) != null || (q.questionType != 1 && q.questionType != 2) || q.options == null
                            || invalid(q, right) != null
                            || s.chapters.stream().noneMatch(c -> c.id.equals(q.chapterId)))
                        throw new IOException("papers.json: bad or repeated question " + q.questionId);
                    q.rightAnswer = right;
                    categories.get(s.classifyId).add(q);
                    categories.get(q.chapterId).add(q);
                }
            }
        }
    }

    /** The learner record of an account (made on first use). */
    Learner learner(AppServer.Account a) { return learners.computeIfAbsent(a, k -> new Learner()); }

    Reply serve(String route, AppServer.Account a, Map<String, String> f) {
        Learner l = learner(a);
        if (route.equals("GET api/exam/papers")) return papers(l, f.get("classifyId"));
        Paper p = papers.get(f.get("examPastId"));
        if (p == null) return err("试卷不存在");
        Record r = l.records.get(p.examPastId);
        return switch (route) {
            case "POST api/exam/record" -> record(l, p, r);
            case "GET api/exam/menu" -> menu(p, r);
            case "GET api/exam/question" -> question(l, p, r, f.get("questionId"));
            case "POST api/exam/answer" -> answer(l, p, r, f.get("questionId"), f.get("answerCode"));
            case "POST api/exam/pause" -> pause(p, r, f.get("dropTime"));
            case "POST api/exam/submit" -> submit(p, r);
            case "GET api/exam/result" -> r == null || r.result == null ? err("暂无成绩") : ok("获取成功", r.result);
            default -> err("未找到");
        };
    }

    private Reply papers(Learner l, String classifyId) {
        List<Paper> list = classifyId == null ? null : subjects.get(classifyId);
        if (list == null || list.isEmpty()) return err("暂无试卷");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Paper p : list) {
            Record r = l.records.get(p.examPastId);
            data.add(map("examPastId", p.examPastId, "examName", p.examName, "degreeDifficulty", p.degreeDifficulty,
                    "questionCount", p.questions.size(), "examDuration", p.examDuration,
                    "paperState", r == null ? "0" : String.valueOf(r.state),
                    "dropTime", String.valueOf(r != null && r.state == 1 ? r.dropTime : p.fullMs()),
                    "behaviorId", r == null ? "" : r.behaviorId));
        }
        return ok("获取成功", data);
    }

    private Reply record(Learner l, Paper p, Record r) {
        if (r != null && r.state == 1)
            return ok("继续答题", r.lastQuestionId == null ? null : map("questionId", r.lastQuestionId));
        l.records.put(p.examPastId, new Record(String.valueOf(nextBehaviorId++), p.fullMs()));
        return ok("开始答题", null);
    }

    private Reply menu(Paper p, Record r) {
        Map<Integer, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Question q : p.questions) {
            String ans = r == null ? null : r.answers.get(q.questionId);
            int status = ans == null ? 0 : r.state != 2 ? 1 : ans.equals(q.rightAnswer) ? 1 : 2;
            groups.computeIfAbsent(q.questionType, t -> new ArrayList<>()).add(map("questionId", q.questionId, "queationStatus", status));
        }
        List<Map<String, Object>> data = new ArrayList<>();
        groups.forEach((type, menus) -> data.add(map("typeName", type == 1 ? "单选题" : "多选题", "menus", menus)));
        return ok("获取成功", data);
    }

    private Reply question(Learner l, Paper p, Record r, String questionId) {
        Question q = p.question(questionId);
        if (q == null) return err("题目不存在");
        if (r != null && r.state == 1) r.lastQuestionId = q.questionId;
        boolean done = r != null && r.state == 2;
        String ans = r == null ? null : r.answers.get(q.questionId);
        return ok("获取成功", map("questionId", q.questionId, "questionPast", q.stem, "questionType", q.questionType,
                "customerAnswer", done ? ans : null, "rightAnswer", done ? q.rightAnswer : null,
                "analysis", done ? q.analysis : null, "hasCollected", l.collected.contains(q.questionId),
                "examAnswersList", options(q, ans)));
    }

    private Reply answer(Learner l, Paper p, Record r, String questionId, String answerCode) {
        if (r == null || r.state != 1) return err("试卷未开始");
        Question q = p.question(questionId);
        if (q == null) return err("题目不存在");
        String ans = norm(answerCode), bad = invalid(q, ans);
        if (bad != null) return err(bad);
        r.answers.put(q.questionId, ans);
        if (!ans.equals(q.rightAnswer)) addWrong(l, q.questionId, ans);
        return ok("提交成功", null);
    }

    private Reply pause(Paper p, Record r, String dropTime) {
        if (r == null || r.state != 1) return err("试卷未开始");
        long ms;
        try { ms = Long.parseLong(String.valueOf(dropTime).trim()); } catch (NumberFormatException e) { return err("剩余时间格式不正确"); }
        r.dropTime = Math.max(0, Math.min(ms, p.fullMs()));
        return ok("保存成功", null);
    }

    private Reply submit(Paper p, Record r) {
        if (r == null || r.state != 1) return err("试卷未开始");
        int right = 0, wrong = 0, n = p.questions.size();
        for (Question q : p.questions) {
            String ans = r.answers.get(q.questionId);
            if (ans != null && ans.equals(q.rightAnswer)) right++; else if (ans != null) wrong++;
        }
        int pct = Math.round(100f * right / n);
        r.state = 2;
        r.result = map("examName", p.examName, "score", pct, "totalScore", 100, "rightCount", right,
                "errorCount", wrong, "undoneCount", n - right - wrong, "accuracy", pct);
        return ok("交卷成功", null);
    }

    /** "C, a,A" -> "A,C"; null when no code is given. */
    static String norm(String answer) {
        if (answer == null) return null;
        TreeSet<String> set = new TreeSet<>();
        for (String c : answer.split(",")) if (!c.isBlank()) set.add(c.trim().toUpperCase(Locale.ROOT));
        return set.isEmpty() ? null : String.join(",", set);
    }

    /** Why a normalised answer can't be taken for q, or null when it can. */
    static String invalid(Question q, String ans) {
        if (ans == null) return "请选择答案";
        if (!q.options.stream().map(o -> o.answerCode).toList().containsAll(List.of(ans.split(",")))) return "答案选项不存在";
        if (q.questionType == 1 && ans.contains(",")) return "单选题只能选一个答案";
        return null;
    }

    /** A wrong answer into the learner's wrong book (times + 1, last answer). */
    static void addWrong(Learner l, String questionId, String ans) {
        Wrong w = l.wrongBook.computeIfAbsent(questionId, k -> new Wrong());
        w.times++;
        w.lastAnswer = ans;
    }

    /** The options of q as the app shows them; checked = among the answer's codes (ans may be null). */
    static List<Map<String, Object>> options(Question q, String ans) {
        List<String> chosen = ans == null ? List.of() : List.of(ans.split(","));
        List<Map<String, Object>> options = new ArrayList<>();
        for (Option o : q.options)
            options.add(map("answerCode", o.answerCode, "answer", o.answer, "checked", chosen.contains(o.answerCode), "selected", false));
        return options;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Reply ok(String message, Object data) { return new Reply(0, message, data); }
    static Reply err(String message) { return new Reply(1, message, null); }
}
