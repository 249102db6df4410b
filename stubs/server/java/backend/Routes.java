// Small working replacement of the app's backend: the table from each address the app calls to what it does.
package backend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

class Routes extends Backend {

    /** Addresses answered without a token. */
    static final Set<String> OPEN = Set.of("/service/user/login", "/family/user/sendcode", "/service/user/sendcode",
            "/service/user/checkcode", "/service/user/resetpassword", "/mobile/User2/auth_code", "/admin/cloud/H5/showUpdate/", "/admin/cloud/weixin/site/",
            "/mobile/web/knowledge/", "/mobile/web/meeting/", "/mobile/home/shareMoments");
    static final Set<String> FIXED = Set.of("access_token", "id", "org_id", "password", "mobile", "status", "oldman_id");

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    void fill() {
        // ---------------------------------------------------------------- login, account, home
        on("/service/user/login", this::login);
        on("/service/home/home_module", q -> m("message", first(sorted(mine("messages", q), newest("createtime"))),
                "userinfo", account(q.me), "org", find("orgs", q.org()), "config", m("url_life", "life.png"),
                "module", t("modules").stream().map(x -> x.copy().set("hasnew", x.s("number").equals("fn020") ? unseen(q) : 0L)).collect(Collectors.toList())));
        on("/service/user/modify", q -> {
            if (q.p.containsKey("module") && q.s("module").isEmpty()) throw new Fail(0, "我的应用不能为空");
            q.p.forEach((k, v) -> {
                if (!FIXED.contains(k)) q.me.put(k, v);
            });
            return new Msg("修改成功", account(q.me));
        });
        on("/service/home/checkVersion/Android", q -> first(sorted(t("versions"), newest("createtime"))));
        on("/service/versionhistory/findHistoryVersions", q -> page(sorted(t("versions"), newest("createtime")), q, 20));
        on("/service/home/weather", q -> first(t("weather")));
        on("/service/home/basedatas", q -> t("basedatas"));
        on("/service/home/messagelist", q -> page(sorted(mine("messages", q), newest("createtime")), q, 20));
        on("/family/user/sendcode", this::sendcode);
        on("/service/user/sendcode", this::sendcode);
        on("/service/user/checkcode", q -> {
            checkcode(q, false);
            return new Msg("验证成功", "验证成功");
        });
        on("/service/user/resetpassword", q -> {
            String pw = q.req("password", "请输入新密码");
            if (pw.length() < 6) throw new Fail(0, "密码不能少于6位");
            checkcode(q, true);
            for (Row u : t("users")) if (u.s("mobile").equals(q.s("mobile"))) u.put("password", pw);
            return new Msg("密码修改成功", "密码修改成功");
        });
        on("/admin/login/LoginPC", q -> {
            if (!q.s("password").isEmpty() && !q.s("password").equals(q.me.s("password"))) throw new Fail(0, "密码错误");
            insert("pclogins", q, m("uuid", q.req("uuid", "无效的二维码"), "user_id", q.me.get("id"), "status", 1L));
            return new Msg("登录成功", "登录成功");
        });
        on("/admin/login/cancelLoginPC", q -> {
            t("pclogins").stream().filter(r -> r.s("uuid").equals(q.req("uuid", "无效的二维码"))).forEach(r -> r.put("status", 0L));
            return new Msg("已取消登录", "已取消登录");
        });

        // ---------------------------------------------------------------- residents, rooms, staff
        on("/service/oldman/oldmanlist", q -> page(residents(q, o -> like(o, q.s("key"), "realname", "letter", "areacode")), q, 20));
        on("/service/schedule_v2/oldmanlist", q -> page(residents(q, o -> true), q, 20));
        on("/service/oldman/info", q -> {
            Row o = own("oldmen", q, q.req("id", "请选择老人"));
            List<Row> info = new ArrayList<>();
            String[][] fields = {{"性别", "gender"}, {"年龄", "age"}, {"床位", "areacode"}, {"护理等级", "care_require"},
                    {"自理能力", "ability"}, {"入住时间", "in_time"}, {"民族", "nation"}, {"身份证号", "id_card"}, {"联系电话", "mobile"}};
            for (String[] f : fields) info.add(m(f[0], o.s(f[1])));
            return m("oldman", oldman(o), "list", info, "family", by("families", q, "oldman_id", o.get("id")), "label_list", o.get("label_list"));
        });
        on("/service/oldman/modify", q -> {
            Row o = own("oldmen", q, q.req("oldman_id", "请选择老人"));
            q.p.forEach((k, v) -> {
                if (!FIXED.contains(k)) o.put(k, v);
            });
            return new Msg("修改成功", o.s("image"));
        });
        on("/service/oldman/oldmanFamilys", q -> by("families", q, "oldman_id", own("oldmen", q, q.req("oldman_id", "请选择老人")).get("id")));
        on("/service/oldman/addFamily", q -> {
            Row o = own("oldmen", q, q.req("oldman_id", "请选择老人"));
            String name = q.req("name", "请输入家属姓名"), mobile = q.req("mobile", "请输入家属手机号");
            if (!mobile.matches("\\d{11}")) throw new Fail(0, "请输入11位手机号");
            return new Msg("添加成功", insert("families", q, m("oldman_id", o.get("id"), "realname", name, "mobile", mobile, "relationText", "家属")));
        });
        on("/service/room/buildlist_new", this::buildings);
        on("/service/room/buildlist", q -> m("title", "床位管理", "list", mine("buildings", q).stream().map(b -> {
            List<Row> rooms = new ArrayList<>();
            for (Row f : byKey("floors", "building_id", b.get("id")))
                for (Row r : byKey("rooms", "floor_id", f.get("id"))) {
                    List<Row> beds = byKey("beds", "room_id", r.get("id"));
                    long used = beds.stream().filter(this::occupied).count();
                    rooms.add(r.copy().set("floor", f.s("name"), "all_bed", (long) beds.size(), "used_bed", used));
                }
            long all = rooms.stream().mapToLong(r -> r.l("all_bed")).sum(), used = rooms.stream().mapToLong(r -> r.l("used_bed")).sum();
            return m("building", b.s("name"), "all_count", all, "unuse_count", all - used, "rooms", rooms);
        }).collect(Collectors.toList())));
        on("/service/room/detail", q -> byKey("beds", "room_id", own("rooms", q, q.req("id", "请选择房间")).get("id")).stream()
                .filter(this::occupied).map(b -> {
                    Row o = find("oldmen", b.get("oldman_id"));
                    return m("id", b.get("id"), "name", b.s("name"), "user_id", o.get("id"), "user_name", o.s("realname"), "user_ability", o.s("ability"),
                            "user_img", o.s("image"), "updatetime", o.s("in_time"), "user_birth", o.s("age"), "user_gender", o.s("gender"));
                }).collect(Collectors.toList()));
        on("/service/org/userlist", q -> page(mine("users", q).stream().map(this::user).collect(Collectors.toList()), q, 20));
        on("/service/org/status", q -> {
            Row u = own("users", q, q.req("id", "请选择员工"));
            if (eq(u.get("id"), q.me.get("id"))) throw new Fail(0, "不能停用自己的账号");
            long status = q.l("status") == 0 ? 0 : 1; // as the staff screen sends it: 0 in use, 1 stopped
            u.put("status", status);
            if (status == 1) sessions.values().removeIf(id -> eq(id, u.get("id")));
            return new Msg(status == 0 ? "已启用" : "已停用", user(u));
        });
        on("/service/user/doclist", q -> where("users", q, u -> u.l("job") == 2 && like(u, q.s("key"), "realname", "letter", "mobile"))
                .stream().map(this::user).collect(Collectors.toList()));
        on("/service/home/orgtree", q -> {
            if (!q.s("key").isEmpty())
                return where("users", q, u -> like(u, q.s("key"), "realname", "letter", "mobile")).stream().map(this::user).collect(Collectors.toList());
            if (q.l("parent_id") == 0) return mine("departments", q).stream().map(d -> d.copy().set("userinfos",
                    by("users", q, "depart_id", d.get("id")).stream().map(this::user).collect(Collectors.toList()))).collect(Collectors.toList());
            return sorted(by("users", q, "depart_id", q.l("parent_id")), Comparator.comparing((Row u) -> u.s("letter"))).stream().map(this::user).collect(Collectors.toList());
        });

        // ---------------------------------------------------------------- dispensary and residents' drugs
        on("/service/drug/list", q -> {
            List<Row> l = where("drugs", q, d -> like(d, q.s("key"), "name", "letter", "barcode")
                    && (q.f("type").isEmpty() || d.s("type").equals(q.f("type"))) && (q.f("sort").isEmpty() || d.s("sort").equals(q.f("sort"))));
            if (q.s("order").contains("少到多")) l = sorted(l, Comparator.comparingDouble(d -> d.d("stock")));
            if (q.s("order").contains("多到少")) l = sorted(l, Comparator.comparingDouble((Row d) -> d.d("stock")).reversed());
            return page(l, q, 20);
        });
        on("/service/drug/detail", q -> own("drugs", q, q.req("id", "请选择药品")));
        on("/service/drug/drugdelete", q -> {
            t("drugs").remove(own("drugs", q, q.req("id", "请选择药品")));
            return new Msg("删除成功", null);
        });
        on("/service/drug/edit", q -> form("drug", q.s("id").isEmpty() ? null : own("drugs", q, q.s("id"))));
        on("/service/drug/save", q -> new Msg("保存成功", save("drugs", "drug", q, q.s("id").isEmpty() ? null : own("drugs", q, q.s("id")))));
        on("/service/drug/stock", this::stock);
        on("/service/drug/drughistory", q -> page(sorted(where("drug_moves", q, r -> eq(r.get("drug_id"), q.l("id"))
                && eq(r.get("stock"), q.l("stock"))), newest("createtime")), q, 20));
        on("/service/drug/searchdrug", q -> page(where("drugs", q, d -> like(d, q.s("key"), "name", "letter", "barcode")), q, 20));
        on("/service/payment/allService", q -> where("services", q, r -> like(r, q.s("key"), "name")));
        on("/service/drug/oldmanlist_new", q -> page(residents(q, o -> like(o, q.s("key"), "realname", "letter", "areacode")
                && (q.l("bed_area") == 0 || eq(o.get("floor_id"), q.l("bed_area")) // a floor's id, or minus a building's id
                    || byKey("floors", "building_id", -q.l("bed_area")).stream().anyMatch(f -> eq(f.get("id"), o.get("floor_id"))))
                && (!q.f("drugless").contains("不足") || oldman(o).l("drug_waring") > 0)
                && (!q.f("drugless").contains("充足") || oldman(o).l("drug_waring") == 0)), q, 20));
        on("/service/drug/oldmanlist", q -> page(residents(q, o -> like(o, q.s("key"), "realname", "letter", "areacode")), q, 20));
        on("/service/drug/oldmandrug", q -> page(drugsOf(q, q.req("oldman_id", "请选择老人"), false), q, 20));
        on("/service/drug/oldmandrugdelete", q -> {
            Row d = ownDrug(q, q.req("id", "请选择药品"));
            t("oldman_drugs").remove(d);
            return new Msg("删除成功", drugsOf(q, d.get("oldman_id"), false));
        });
        on("/service/drug/oldmandrugedit", q -> form("oldmandrug", q.s("id").isEmpty() ? null : ownDrug(q, q.s("id"))));
        on("/service/drug/oldmandrugsave", q -> {
            Row d = q.s("id").isEmpty() ? null : ownDrug(q, q.s("id"));
            if (d == null) own("oldmen", q, q.req("oldman_id", "请选择老人"));
            double per = d == null ? 0 : d.d("use_per"), times = d == null ? 0 : times(d).size();
            d = save("oldman_drugs", "oldmandrug", q, d);
            if (d.get("oldman_id") == null) d.put("oldman_id", q.l("oldman_id"));
            if (d.get("stock") == null) d.put("stock", 0L);
            doseOf(d, q.p.containsKey("spec"));
            if (per != 0 && (per != d.d("use_per") || times != times(d).size()))
                insert("rule_logs", q, m("oldman_id", d.get("oldman_id"), "drug_id", d.get("id"), "user_name", q.me.s("realname"),
                        "reson", "用药规则调整", "per_before", num(per), "per_after", num(d.d("use_per")), "day_before", (long) times, "day_after", (long) times(d).size()));
            return new Msg("保存成功", odrug(d));
        });
        on("/service/drug/oldmandrugstore", q -> {
            Row d = ownDrug(q, q.req("drug_id", "请选择药品"));
            long n = q.l("store");
            if (n == 0) throw new Fail(0, "请输入调整数量");
            move(q, d, n, 3, q.s("reson"), "");
            return new Msg("调整成功", odrug(d));
        });
        on("/service/drug/oldmanusedruglist", q -> drugsOf(q, q.req("oldman_id", "请选择老人"), true).stream()
                .map(d -> d.set("enable", 0L)).collect(Collectors.toList()));
        on("/service/drug/oldmanusedrug", q -> {
            List<Row> drugs = new ArrayList<>();
            for (String id : q.req("drug_id", "请选择要使用的药品").split(",")) drugs.add(ownDrug(q, id));
            long days = q.l("way");
            for (Row d : drugs) {
                double need = d.d("use_per") * (days == 0 ? 1 : days * Math.max(1, times(d).size()));
                if (d.d("stock") < need) throw new Fail(0, d.s("name") + "库存不足");
            }
            for (Row d : drugs) move(q, d, -d.d("use_per") * (days == 0 ? 1 : days * Math.max(1, times(d).size())), 2, "", now());
            return new Msg("用药成功", null);
        });
        on("/service/drug/oldmanusesingledrug", q -> {
            Row d = ownDrug(q, q.req("drug_id", "请选择药品"));
            if (d.d("stock") < d.d("use_per")) throw new Fail(0, d.s("name") + "库存不足");
            move(q, d, -d.d("use_per"), 2, "单次用药", q.req("time", "请选择用药时间"));
            return new Msg("用药成功", null);
        });
        on("/service/drug/oldmandrugusehistory", q -> page(sorted(where("rule_logs", q, r -> eq(r.get("drug_id"), q.l("drug_id"))), newest("createtime")), q, 20));
        on("/service/drug/oldmanusedrughistory", q -> {
            Map<String, Map<String, List<Row>>> days = new TreeMap<>(Comparator.reverseOrder());
            for (Row r : sorted(where("drug_logs", q, r -> eq(r.get("oldman_id"), q.l("oldman_id")) && r.l("operate") == 2), newest("createtime")))
                days.computeIfAbsent(r.s("createtime").substring(0, 10), k -> new LinkedHashMap<>()).computeIfAbsent(r.s("createtime"), k -> new ArrayList<>()).add(r);
            List<Row> out = new ArrayList<>();
            days.forEach((day, times) -> out.add(m("date", day, "list", times.entrySet().stream().map(e -> m("createtime", e.getKey(),
                    "user", e.getValue().get(0).s("user_name"), "time", e.getValue().get(0).s("usetime"), "list", e.getValue())).collect(Collectors.toList()))));
            return page(out, q, 20);
        });
        on("/service/drug/oldmandrughistory", q -> page(sorted(where("drug_logs", q, r -> eq(r.get("oldman_id"), q.l("oldman_id"))
                && (q.l("drug_id") == 0 || eq(r.get("drug_id"), q.l("drug_id"))) && (q.l("operate") == 0 || r.l("operate") == q.l("operate"))), newest("createtime")), q, 20));
        on("/service/drug/oldmandrughistorydelete", q -> {
            Row log = own("drug_logs", q, q.req("id", "请选择记录"));
            Row d = find("oldman_drugs", log.get("drug_id"));
            double back = log.d("count_after") - log.d("count_before");
            if (d != null && d.d("stock") < back) throw new Fail(0, "库存已不足，不能删除该记录");
            if (d != null) d.put("stock", num(d.d("stock") - back));
            t("drug_logs").remove(log);
            return new Msg("删除成功", where("drug_logs", q, r -> eq(r.get("drug_id"), log.get("drug_id"))));
        });
        on("/service/drug/oldmandrugsendcode", q -> {
            // The request names no resident: the drugs being topped up name him.
            Row o = null;
            Matcher m = MAP_ENTRY.matcher(q.req("data", "请选择药品"));
            while (m.find()) {
                Row d = ownDrug(q, m.group(1) != null ? m.group(1) : m.group(4));
                if (o != null && !eq(d.get("oldman_id"), o.get("id"))) throw new Fail(0, "药品不属于同一位老人");
                o = own("oldmen", q, d.get("oldman_id"));
            }
            if (o == null) throw new Fail(0, "请选择药品");
            guardian(o, q.req("mobile", "请输入家属手机号"));
            return sendcode(q);
        });
        on("/service/drug/oldmandrugadd", q -> {
            Row o = own("oldmen", q, q.req("oldman_id", "请选择老人"));
            guardian(o, q.req("mobile", "请输入家属手机号"));
            checkcode(q, true);
            List<Row> logs = new ArrayList<>();
            Matcher m = MAP_ENTRY.matcher(q.req("data", "请选择药品"));
            while (m.find()) {
                Row d = ownDrug(q, m.group(1) != null ? m.group(1) : m.group(4));
                if (!eq(d.get("oldman_id"), o.get("id"))) throw new Fail(0, "药品不属于该老人");
                logs.add(move(q, d, Long.parseLong(m.group(1) != null ? m.group(2) : m.group(3)), 1, q.s("way"), ""));
            }
            if (logs.isEmpty()) throw new Fail(0, "请选择药品");
            return new Msg("添加成功", logs);
        });

        // ---------------------------------------------------------------- doctors' orders
        on("/service/advice/list", q -> page(sorted(where("advices", q, a -> like(a, q.s("key"), "oldman_name", "content", "doctor_name")
                && (q.f("type").isEmpty() || a.s("advice_type").equals(q.f("type"))) && (q.f("status").isEmpty() || a.s("status").equals(q.f("status")))
                && inDates(a.s("begintime"), q.s("date"))), newest("begintime")), q, 20));
        on("/service/advice/oldmanadvice", q -> page(sorted(by("advices", q, "oldman_id", q.l("oldman_id")), newest("begintime")), q, 20));
        on("/service/advice/advicedetail", q -> advice(q));
        on("/service/advice/adviceend", q -> {
            Row a = advice(q);
            String end = q.req("endtime", "请选择停止时间");
            Row doctor = q.l("doctor_id") > 0 ? own("users", q, q.l("doctor_id")) : q.me;
            for (Object o : list(a.get("list"))) {
                Row d = (Row) o;
                if ((q.l("drug_id") > 0 && !eq(d.get("id"), q.l("drug_id"))) || d.s("status").equals("已结束")) continue;
                d.set("status", "已结束", "isend", 1L, "endtime", end, "end_doctor_name", doctor.s("realname"), "endtranscribe_name", q.me.s("realname"));
                Row od = find("oldman_drugs", d.get("drug_id"));
                if (od != null) od.put("disabled", 2L);
            }
            if (q.l("drug_id") <= 0 || list(a.get("list")).stream().allMatch(o -> ((Row) o).s("status").equals("已结束")))
                a.set("status", "已结束", "endtime", end, "end_doctor_name", doctor.s("realname"), "endtranscribe_name", q.me.s("realname"));
            return new Msg("停止成功", a);
        });
        on("/service/advice/save", q -> {
            Row o = own("oldmen", q, q.req("oldman_id", "请选择老人"));
            Row doctor = own("users", q, q.req("doctor_id", "请选择医生"));
            String type = q.req("advice_type", "请选择类型"), begin = q.req("begintime", "请选择开始时间");
            List<Row> drugs = q.s("druglist").isEmpty() ? new ArrayList<>() : jsonRows(q, "druglist");
            if (q.s("content").isEmpty() && drugs.isEmpty()) throw new Fail(0, "请填写内容或添加药品");
            List<Row> list = new ArrayList<>();
            for (Row d : drugs) {
                Row od = ownDrug(q, d.s("drug_id"));
                if (!eq(od.get("oldman_id"), o.get("id"))) throw new Fail(0, "药品不属于该老人");
                od.set("use_way", d.s("use_way"), "use_when", d.s("use_when"), "use_per", num(d.d("use_per")), "day_pers", d.s("day_pers"),
                        "day_unit_string", d.s("day_unit_string"), "disabled", 0L);
                list.add(m("id", od.get("id"), "drug_id", od.get("id"), "name", od.s("name"), "type", type, "use_way", d.s("use_way"), "use_when", d.s("use_when"),
                        "use_per", d.s("use_per"), "unit", od.s("unit"), "dose", d.s("use_per"), "dose_unit", d.s("unit"), "day_per", (long) times(d).size(),
                        "spec", od.s("spec"), "day_unit_string", d.s("day_unit_string"),
                        "day_pers", d.s("day_pers"), "date", begin, "status", "执行中", "isend", 0L));
            }
            Row a = insert("advices", q, m("oldman_id", o.get("id"), "oldman_name", o.s("realname"), "bed_numbero", o.s("areacode"),
                    "doctor_id", doctor.get("id"), "doctor_name", doctor.s("realname"), "responsibleDoctor", doctor.s("realname"), "advice_type", type,
                    "stat", type, "content", q.s("content"), "begintime", begin, "status", "执行中", "from_family", q.l("from_family"),
                    "starttranscribe_name", q.me.s("realname"), "list", list));
            a.put("advice_number", Long.parseLong(today().replace("-", "") + String.format("%04d", a.l("id"))));
            return new Msg("发布成功", a);
        });

        // ---------------------------------------------------------------- tasks, handover
        on("/service/schedule_v3/schedule_shifts", q -> {
            Row shift = shift(q, q.s("shift_id")), group = group(q, q.s("bedgroup_id"));
            String date = date(q, "schedule_date");
            List<Row> groups = mine("bedgroups", q).stream().map(g -> m("id", g.get("id"), "name", g.s("name"))).collect(Collectors.toList());
            List<Row> shifts = mine("shifts", q).stream().map(s -> s.copy().set("bedsGroups", groups)).collect(Collectors.toList());
            List<Row> oldmans = residents(q, o -> eq(o.get("group_id"), group.get("id")) && like(o, q.s("key"), "realname", "letter", "areacode"))
                    .stream().map(o -> taskOldman(q, o, shift, date)).collect(Collectors.toList());
            return m("title", find("orgs", q.org()).s("name"), "schedules", shifts, "select_schedule", shift, "select_bedgroup", m("id", group.get("id"),
                    "name", group.s("name")), "schedule_date", date, "oldmans", page(oldmans, q, 10));
        });
        on("/service/schedule_v3/schedule_months", q -> {
            List<String> months = new ArrayList<>();
            for (int i = -2; i <= 1; i++) months.add(YearMonth.now().plusMonths(i).toString());
            return m("months", months);
        });
        on("/service/schedule_v3/schedule_months_days", q -> {
            YearMonth month;
            try {
                month = YearMonth.parse(q.req("month", "请选择月份"));
            } catch (RuntimeException e) {
                throw new Fail(0, "月份格式错误");
            }
            List<Row> days = new ArrayList<>();
            for (int i = 1; i < month.atDay(1).getDayOfWeek().getValue(); i++) days.add(m("time_day", "", "option", 0L));
            String names = mine("shifts", q).stream().map(s -> s.s("short_name")).collect(Collectors.joining(","));
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                LocalDate day = month.atDay(d);
                boolean open = !day.isAfter(LocalDate.now().plusDays(7));
                days.add(m("time_date", day.toString(), "time_day", String.valueOf(d), "option", open ? 1L : -1L, "msg", open ? "" : "排班未发布",
                        "shift_names", open ? names : "", "text_color", day.getDayOfWeek().getValue() >= 6 ? "ff3f3a" : "333333"));
            }
            return m("calendar_month", days);
        });
        on("/service/schedule_v3/oldmantasklist", q -> {
            Row o = own("oldmen", q, q.req("oldman_id", "请选择老人")), shift = shift(q, q.s("shift_id"));
            String date = date(q, "schedule_date");
            List<Row> subjects = subjects(q, o, shift, date).stream().filter(s -> s.l("status") == q.l("status")
                    && (q.l("onekeytask") != 1 || s.l("onekey") == 1)).collect(Collectors.toList());
            return m("sort_titles", List.of("待执行", "已执行", "已取消"), "title", o.s("realname"), "schedule_today", "今日任务(" + date + ")",
                    "list_schedule_today", subjects);
        });
        on("/service/schedule_v3/oldmantasksubmit", q -> new Msg("提交成功", records(q, q.req("oldman_id", "请选择老人"), jsonRows(q, "content"), 1)));
        on("/service/schedule_v3/oldmantask_cancel", q -> new Msg("已取消", records(q, q.req("oldman_id", "请选择老人"), jsonRows(q, "content"), -1)));
        on("/service/task_v2/oldmantaskoperate", q -> {
            List<Row> items = jsonRows(q, "content");
            for (Row i : items) records(q, i.s("oldman_id"), List.of(i), 1);
            return new Msg("提交成功", null);
        });
        on("/service/task/oldmantaskoperate", q -> {
            for (String id : q.req("ids", "请选择任务").split(",")) own("task_records", q, id).set("status", q.l("operate"), "doneremark", q.s("doneremark"),
                    "donevoice", q.s("donevoice"), "doneimage", q.s("doneimage"), "donevideo", q.s("donevideo"), "donetime", q.s("time").isEmpty() ? now() : q.s("time"),
                    "voicelength", q.s("voicelength"), "donevideoimage", q.s("videoimage"), "user", q.me.s("realname"));
            return new Msg("提交成功", null);
        });
        on("/service/schedule_v3/onekeyoldmanlist", q -> {
            Row shift = shift(q, q.s("shift_id")), group = group(q, q.s("bedgroup_id"));
            String date = date(q, "schedule_date");
            return m("title", "一键完成(" + date + ")", "oldmans", residents(q, o -> eq(o.get("group_id"), group.get("id"))
                    && subjects(q, o, shift, date).stream().anyMatch(s -> s.l("onekey") == 1 && s.l("status") == 0))
                    .stream().map(o -> taskOldman(q, o, shift, date)).collect(Collectors.toList()));
        });
        on("/service/schedule_v3/onekeyoperate", q -> {
            Row shift = shift(q, q.s("shift_id"));
            String date = date(q, "schedule_date");
            int n = 0;
            for (String id : q.req("oldman_ids", "请选择需要完成任务的老人").split(",")) {
                Row o = own("oldmen", q, id);
                List<Row> items = subjects(q, o, shift, date).stream().filter(s -> s.l("onekey") == 1 && s.l("status") == 0)
                        .map(s -> m("indx", s.s("indx"), "donetime", date + " " + LocalTime.now().withNano(0))).collect(Collectors.toList());
                n += records(q, id, items, 1).size();
            }
            return new Msg("已完成" + n + "项任务", null);
        });
        on("/service/task_v2/oldmanlist", q -> {
            Row shift = shift(q, "");
            List<Row> l = residents(q, o -> like(o, q.s("key"), "realname", "letter", "areacode"));
            return new Msg(String.valueOf(l.size()), page(l.stream().map(o -> taskOldman(q, o, shift, today())).collect(Collectors.toList()), q, 20));
        });
        on("/service/task/oldmantasklist", this::taskHistory);
        on("/service/task_v2/oldmantasklist", this::taskHistory);
        on("/service/task_v2/oldmantaskhistory", q -> {
            Map<String, List<Row>> days = new TreeMap<>(Comparator.reverseOrder());
            for (Row r : taskRecords(q)) days.computeIfAbsent(r.s("date"), k -> new ArrayList<>()).add(m("task_id", r.get("id"), "name", r.s("name"),
                    "user", r.s("user"), "time", r.s("donetime"), "value", r.s("donevalue"), "image", r.s("doneimage"), "voice", r.s("donevoice"),
                    "video", r.s("donevideo"), "remark", r.s("doneremark"), "visible", "1", "operate", r.get("status"), "count", 1L));
            return days.entrySet().stream().map(e -> m("date", e.getKey(), "list", e.getValue())).collect(Collectors.toList());
        });
        on("/service/task_v2/onekeyfun", q -> doseTimes(q).stream().map(t -> m("service_id", t, "name", t + " 用药")).collect(Collectors.toList()));
        on("/service/task_v2/onekeylist", q -> new Msg(today(), page(doses(q, today(), "", q.s("service_id"), 0), q, 20)));
        on("/service/task/drugnotuse", q -> new Msg(today(), doses(q, today(), "", q.s("id"), 0)));
        on("/service/task_v2/onekeyoperate", q -> {
            int n = 0;
            for (Row o : doses(q, today(), "", q.req("service_id", "请选择服药时间"), 0))
                for (Object d : list(o.get("list"))) if (((Row) d).l("waring") == 0 && take(q, ((Row) d).s("task_id"), true)) n++;
            return new Msg("已完成" + n + "次用药", null);
        });
        on("/service/task_v2/onekeydruglist", q -> {
            List<Row> groups = new ArrayList<>(List.of(m("id", "", "name", "全部")));
            mine("bedgroups", q).forEach(g -> groups.add(m("id", g.get("id"), "name", g.s("name"))));
            List<Row> times = new ArrayList<>(List.of(m("time", "全部")));
            doseTimes(q).forEach(t -> times.add(m("time", t)));
            String date = q.s("date").matches("\\d{4}-\\d{2}-\\d{2}") ? q.s("date") : today();
            return m("list", doses(q, date, q.s("group_id"), q.f("times"), q.s("status").isEmpty() ? -1 : (int) q.l("status")), "group", groups,
                    "status", List.of(m("status", "全部"), m("status", "未完成"), m("status", "已完成")), "times", times);
        });
        on("/service/task_v2/onekeydrugdone", q -> {
            for (Row i : jsonRows(q, "content")) take(q, i.s("task_id"), i.l("operate") != -2);
            return new Msg("操作成功", null);
        });
        on("/service/schedule_v2/handoverdruglist", q -> doses(q, today(), q.s("uid"), "", 0));
        on("/service/schedule_v2/oldmanuselist", q -> page(doses(q, today(), "", q.f("drug_use_when"), -1), q, 20));
        on("/service/schedule_v2/handover", this::handover);
        on("/service/schedule_v2/subhandover", q -> {
            Row h = current(q, group(q, q.s("group_id")));
            if (h.l("status") != -1) throw new Fail(0, "当前不在交班中");
            Row to = own("users", q, q.req("receive_user_id", "请选择接班人"));
            h.set("status", 0L, "receive_user_id", to.get("id"), "is_over", q.l("is_over"), "starttime", q.s("starttime"), "endtime", q.s("endtime"));
            return new Msg("交班成功", null);
        });
        on("/service/schedule_v2/handovercomform", q -> new Msg("接班成功", handoverStep(q, 0, 1)));
        on("/service/schedule_v2/handoverdone", q -> {
            Row h = handoverStep(q, 1, -2);
            insert("handovers", q, m("group_id", h.get("group_id"), "schedule_id", h.get("schedule_id"), "status", -1L, "shift_user_id", h.get("receive_user_id")));
            return new Msg("已完成", null);
        });
        on("/service/schedule_v2/handoverother", q -> {
            if (q.s("text").isEmpty() && q.s("voice").isEmpty()) throw new Fail(0, "请填写事项内容");
            List<Row> olds = new ArrayList<>();
            for (String id : q.s("oldman_ids").split(",")) if (!id.isBlank()) olds.add(own("oldmen", q, id));
            Row g = group(q, q.s("group_id"));
            return new Msg("添加成功", insert("handover_items", q, m("group_id", g.get("id"), "schedule_id", q.s("schedule_id"), "oldman_ids", q.s("oldman_ids"),
                    "name", olds.stream().map(o -> o.s("realname")).collect(Collectors.joining(",")), "bed_area",
                    olds.stream().map(o -> o.s("areacode")).collect(Collectors.joining(",")), "text", q.s("text"), "voice", q.s("voice"), "time", q.s("time"),
                    "sort", q.s("sort"), "occ_time", q.s("occ_time"), "is_notice", q.l("is_notice"), "user_name", q.me.s("realname"))));
        });
        on("/service/schedule_v2/handoverotherdelete", q -> {
            t("handover_items").remove(own("handover_items", q, q.req("id", "请选择事项")));
            return new Msg("删除成功", null);
        });

        // ---------------------------------------------------------------- costs, statistics
        on("/service/payment/prepay", q -> {
            List<Row> l = where("oldmen", q, o -> like(o, q.s("key"), "realname", "letter", "areacode") && !unpaid(o).isEmpty());
            return m("count", (long) l.size(), "list", page(l, q, 20).stream().map(o -> bill(o, unpaid(o))).collect(Collectors.toList()));
        });
        on("/service/payment/predetail", q -> {
            Row o = own("oldmen", q, q.req("id", "请选择老人"));
            return bill(o, unpaid(o));
        });
        on("/service/payment/pay", q -> {
            Row o = own("oldmen", q, q.req("oldman_id", "请选择老人"));
            List<String> months = Arrays.asList(q.req("month", "请选择缴费月份").split(","));
            List<Row> bills = unpaid(o).stream().filter(b -> months.contains(b.s("month"))).collect(Collectors.toList());
            if (bills.isEmpty()) throw new Fail(0, "所选月份没有待缴费用");
            double money = bills.stream().mapToDouble(b -> b.d("money")).sum(), less = q.p.containsKey("less") ? q.d("less") : bills.stream().mapToDouble(b -> b.d("less")).sum();
            if (less < 0 || less > money) throw new Fail(0, "优惠大于费用");
            double total = round(money - less);
            String way = q.s("receive_way").isEmpty() ? "余额支付" : q.s("receive_way");
            if (way.equals("余额支付")) {
                if (o.d("money") < total) throw new Fail(0, "账户余额不足");
                o.put("money", num(round(o.d("money") - total)));
            }
            Row pay = insert("payments", q, m("oldman_id", o.get("id"), "money", num(total), "less", num(round(less)), "total_money", num(round(money)), "paytime", now(),
                    "receive_way", way, "receive_person", q.me.s("realname"),
                    "remark", q.s("remark"), "months", String.join(",", months)));
            bills.forEach(b -> b.put("pay_id", pay.get("id")));
            bills.get(0).put("less", num(round(bills.get(0).d("less") + less - bills.stream().mapToDouble(b -> b.d("less")).sum())));
            return new Msg("缴费成功", pay);
        });
        on("/service/payment/payhistory", q -> {
            List<Row> l = sorted(where("payments", q, p -> (q.l("oldman_id") == 0 || eq(p.get("oldman_id"), q.l("oldman_id")))
                    && p.s("months").contains(q.s("month")) && like(find("oldmen", p.get("oldman_id")), q.s("key"), "realname", "letter")), newest("paytime"));
            return m("count", (long) l.size(), "list", page(l, q, 20).stream().map(this::payment).collect(Collectors.toList()));
        });
        on("/service/payment/historydetail", q -> {
            Row p = own("payments", q, q.req("id", "请选择缴费记录"));
            return bill(find("oldmen", p.get("oldman_id")), by("bills", q, "pay_id", p.get("id"))).set("id", p.get("id"), "paytime", p.s("paytime"),
                    "money", p.get("total_money"), "less", p.get("less"));
        });
        on("/service/payment/addItem", q -> {
            Row o = own("oldmen", q, q.req("oldman_id", "请选择老人"));
            String item = q.req("item", "请选择服务项目"), month = q.req("month", "请选择月份");
            double money = q.d("money"), less = q.d("less");
            if (money <= 0) throw new Fail(0, "请输入金额");
            if (less < 0 || less > money) throw new Fail(0, "优惠大于费用");
            Row b = q.l("id") > 0 ? own("bills", q, q.l("id")) : null;
            if (b != null && b.l("pay_id") > 0) throw new Fail(0, "已缴费的项目不能修改");
            Row vals = m("oldman_id", o.get("id"), "item", item, "month", month, "money", num(money), "less", num(less));
            if (b == null) insert("bills", q, vals.set("pay_id", 0L));
            else b.putAll(vals);
            return new Msg("保存成功", null);
        });
        on("/service/payment/itemdetail", q -> {
            Row b = own("bills", q, q.req("id", "请选择项目"));
            return List.of(m("text", "服务项目", "value", b.s("item")), m("text", "月份", "value", b.s("month")), m("text", "金额", "value", b.s("money") + "元"),
                    m("text", "优惠", "value", b.s("less") + "元"), m("text", "小计", "value", num(round(b.d("money") - b.d("less"))) + "元"),
                    m("text", "状态", "value", b.l("pay_id") > 0 ? "已缴费" : "待缴费"));
        });
        on("/service/payment/deleteItem", q -> {
            Row b = own("bills", q, q.req("id", "请选择项目"));
            if (b.l("pay_id") > 0) throw new Fail(0, "已缴费的项目不能删除");
            t("bills").remove(b);
            Row o = find("oldmen", b.get("oldman_id"));
            return new Msg("删除成功", bill(o, unpaid(o)));
        });
        on("/service/statistics/menu", q -> List.of(m("id", 1L, "name", "财务统计", "deposit_count", deposits(q).s("sum_money"),
                        "money_count", cash(q).s("sum_money"), "income_count", income(q)),
                m("id", 2L, "name", "老人统计", "now_reception_count", count(q, "receptions", r -> r.s("createtime").startsWith(today())),
                        "reception_count", count(q, "receptions", r -> true), "now_in_time", count(q, "oldmen", o -> o.s("in_time").startsWith(today())),
                        "in_oldman_count", count(q, "oldmen", o -> o.s("status").equals("在院")), "now_out_time",
                        count(q, "oldmen", o -> o.s("out_time").startsWith(today())), "out_time_count", count(q, "oldmen", o -> o.s("status").equals("离院"))),
                m("id", 3L, "name", "质量统计", "accident_count", count(q, "accidents", r -> true), "list", tally(mine("accidents", q), "type"))));
        on("/service/statistics/totalAnalysis", q -> m("income", m("moneyCount", income(q)), "deposit", deposits(q), "money", cash(q)));
        on("/service/statistics/totalStored", q -> {
            Map<String, Map<String, Double>> years = new TreeMap<>(Comparator.reverseOrder());
            for (Row p : by("prestores", q, "type", q.l("type")))
                years.computeIfAbsent(p.s("recorddate").substring(0, 4), k -> new TreeMap<>(Comparator.reverseOrder()))
                        .merge(p.s("recorddate").substring(0, 7), p.d("money"), Double::sum);
            return years.entrySet().stream().map(y -> m("years", y.getKey(), "money_year", money(y.getValue().values().stream().mapToDouble(d -> d).sum()),
                    "month", y.getValue().entrySet().stream().map(e -> m("years", e.getKey(), "money_month", money(e.getValue())))
                            .collect(Collectors.toList()))).collect(Collectors.toList());
        });
        on("/service/statistics/monthStored", q -> {
            List<Row> l = where("prestores", q, p -> eq(p.get("type"), q.l("type")) && p.s("recorddate").startsWith(q.s("month"))
                    && like(find("oldmen", p.get("oldman_id")), q.s("search_key"), "realname", "letter"));
            return List.of(m("money_count", money(l.stream().mapToDouble(p -> p.d("money")).sum()), "monthOldman", page(l, q, 20).stream().map(p -> {
                Row o = find("oldmen", p.get("oldman_id"));
                return m("realname", o.s("realname"), "age", o.get("age"), "birth", o.s("birth"), "gender", o.s("gender"), "image", o.s("image"),
                        "money", p.s("money"), "payway", p.s("payway"), "add_name", p.s("add_name"), "recorddate", p.s("recorddate"));
            }).collect(Collectors.toList())));
        });
        on("/service/statistics/totalLiveIn", q -> {
            Map<String, Map<String, double[]>> years = new TreeMap<>(Comparator.reverseOrder());
            for (Row b : mine("bills", q))
                years.computeIfAbsent(b.s("month").substring(0, 4), k -> new TreeMap<>(Comparator.reverseOrder()))
                        .computeIfAbsent(b.s("month"), k -> new double[2])[b.l("pay_id") > 0 ? 0 : 1] += b.d("money") - b.d("less");
            return m("countMoney", m("countMoney", income(q)), "list", years.entrySet().stream().map(y -> m("year", y.getKey(),
                    "money", money(y.getValue().values().stream().mapToDouble(v -> v[0]).sum()),
                    "monty_unpaid", money(y.getValue().values().stream().mapToDouble(v -> v[1]).sum()),
                    "monthMoney", y.getValue().entrySet().stream().map(e -> m("month", e.getKey(), "money", money(e.getValue()[0]),
                            "monty_unpaid", money(e.getValue()[1]))).collect(Collectors.toList()))).collect(Collectors.toList()));
        });
        on("/service/statistics/paymentList", q -> {
            String month = q.req("month", "请选择月份");
            List<Row> l = where("payments", q, p -> Arrays.asList(p.s("months").split(",")).contains(month));
            double paid = where("bills", q, b -> b.s("month").equals(month) && b.l("pay_id") > 0).stream().mapToDouble(b -> b.d("money") - b.d("less")).sum();
            return m("money_count", money(paid), "list", page(l, q, 20).stream().map(p -> {
                Row o = find("oldmen", p.get("oldman_id"));
                return m("realname", o.s("realname"), "age", o.get("age"), "birth", o.s("birth"), "gender", o.s("gender"), "image", o.s("image"),
                        "paytime", p.s("paytime"), "money", p.s("money"), "receive_person", p.s("receive_person"), "receive_way", p.s("receive_way"), "status", 1L);
            }).collect(Collectors.toList()));
        });
        on("/service/statisticsoldman/reception", q -> m("count", count(q, "receptions", r -> true),
                "now_reception", count(q, "receptions", r -> r.s("createtime").startsWith(today()) && r.s("type").equals("接待")),
                "now_reserve", count(q, "receptions", r -> r.s("createtime").startsWith(today()) && r.s("type").equals("预约")),
                "list", List.of(m("title", "接待方式", "context", tally(mine("receptions", q), "way")))));
        on("/service/statisticsoldman/inOldman", q -> {
            List<Row> in = residents(q, o -> true);
            return m("count", String.valueOf(in.size()), "try_intime_count", count(q, "oldmen", o -> o.s("live_way").equals("试住") && o.s("in_time").startsWith(today())),
                    "in_time_count", count(q, "oldmen", o -> o.s("in_time").startsWith(today())), "leavetime_count",
                    count(q, "leaves", l -> leave(l).s("status").equals("请假中") || leave(l).s("status").equals("逾期未归")),
                    "list", List.of(m("title", "护理等级", "context", tally(in, "care_require")), m("title", "性别", "context", tally(in, "gender"))));
        });
        on("/service/statisticsoldman/outOldman", q -> {
            List<Row> out = where("oldmen", q, o -> o.s("status").equals("离院"));
            return m("count", String.valueOf(out.size()), "out_time_count", count(q, "oldmen", o -> o.s("out_time").startsWith(today())),
                    "clearing_count", count(q, "oldmen", o -> o.s("out_time").startsWith(today()) && unpaid(o).isEmpty()),
                    "list", List.of(m("title", "离院原因", "context", tally(out, "out_reason"))));
        });
        on("/service/StatisticsAcct/accident", q -> m("accident_count", count(q, "accidents", r -> true),
                "list", List.of(m("title", "事故类型", "context", tally(mine("accidents", q), "type")))));
        on("/service/union/StatisticsView/table", q -> html("统计报表", q.me.s("realname"), t("users").stream().filter(u -> u.s("mobile").equals(q.me.s("mobile")))
                .map(u -> find("orgs", u.get("org_id"))).map(o -> m("name", o.s("name"), "in", String.valueOf(byKey("oldmen", "org_id", o.get("id")).stream()
                        .filter(x -> x.s("status").equals("在院")).count()), "income", money(byKey("payments", "org_id", o.get("id")).stream()
                        .mapToDouble(p -> p.d("money")).sum()))).collect(Collectors.toList()), "name", "in", "income"));

        // ---------------------------------------------------------------- notes, moments, knowledge, meetings, feedback
        on("/service/lifecircle/old_life_records", q -> q.l("isnew") == 1 ? page(seen(q), q, 20) : page(sorted(where("notes", q, n -> (q.f("old_man_id").isEmpty()
                || eq(n.get("old_man_id"), q.l("old_man_id"))) && (q.s("userinfo_id").isEmpty() || eq(n.get("user_id"), q.l("userinfo_id")))
                && (n.l("privately") == 0 || eq(n.get("user_id"), q.me.get("id")))), newest("updatetime"))
                .stream().map(n -> note(q, n)).collect(Collectors.toList()), q, 10));
        on("/service/lifecircle/old_life_edit", q -> {
            Row n = q.s("id").isEmpty() ? null : own("notes", q, q.s("id"));
            if (n != null && !eq(n.get("user_id"), q.me.get("id"))) throw new Fail(0, "只能修改自己发布的记录");
            if (n != null && !q.s("delete").isEmpty() && !q.s("delete").equals("0")) {
                t("notes").remove(n);
                return new Msg("删除成功", null);
            }
            if (q.s("content").isEmpty() && q.s("images").isEmpty()) throw new Fail(0, "请填写内容");
            Row vals = m("content", q.s("content"), "images", q.s("images"), "privately", q.l("privately"), "type", q.l("type"), "updatetime", now());
            if (n != null) {
                n.putAll(vals);
                return new Msg("修改成功", note(q, n));
            }
            List<String> olds = new ArrayList<>(List.of(q.s("oldman_ids").split(",")));
            olds.add(q.s("old_man_id"));
            olds.removeIf(String::isBlank);
            if (olds.isEmpty()) throw new Fail(0, "请选择老人");
            Row first = null;
            for (String id : olds.stream().distinct().collect(Collectors.toList())) {
                Row made = insert("notes", q, vals.copy().set("old_man_id", own("oldmen", q, id).get("id"), "user_id", q.me.get("id"),
                        "pops", new ArrayList<>(), "comments", new ArrayList<>()));
                if (first == null) first = made;
            }
            return new Msg("发布成功", note(q, first));
        });
        on("/service/lifecircle/old_life_comment", q -> {
            Row n = own("notes", q, q.req("old_life_records_id", "请选择记录"));
            List<Object> cs = list(n.get("comments"));
            long id = cs.stream().mapToLong(c -> ((Row) c).l("id")).max().orElse(0) + 1;
            String to = cs.stream().map(c -> (Row) c).filter(c -> eq(c.get("id"), q.l("reply_id"))).map(c -> c.s("fullname")).findFirst().orElse("");
            cs.add(m("id", id, "user_id", q.me.get("id"), "fullname", q.me.s("realname"), "replyname", to, "content", q.req("content", "请输入评论内容"), "time", now()));
            n.put("comments", cs);
            return new Msg("评论成功", note(q, n));
        });
        on("/service/lifecircle/old_life_comment_remove", q -> {
            Row n = own("notes", q, q.req("old_life_records_id", "请选择记录"));
            Row c = (Row) list(n.get("comments")).stream().filter(x -> eq(((Row) x).get("id"), q.l("comment_id"))).findFirst()
                    .orElseThrow(() -> new Fail(0, "评论不存在"));
            if (!eq(c.get("user_id"), q.me.get("id"))) throw new Fail(0, "只能删除自己的评论");
            list(n.get("comments")).remove(c);
            return new Msg("删除成功", note(q, n));
        });
        on("/service/lifecircle/old_life_pop", q -> {
            Row n = own("notes", q, q.req("old_life_records_id", "请选择记录"));
            List<Object> pops = list(n.get("pops"));
            boolean liked = pops.removeIf(id -> eq(id, q.me.get("id")));
            if (!liked) pops.add(q.me.get("id"));
            n.put("pops", pops);
            return new Msg(liked ? "已取消点赞" : "点赞成功", note(q, n));
        });
        on("/service/lifecircle/old_life_enjoy", q -> {
            Row n = own("notes", q, q.req("old_life_id", "请选择记录")), g = must("gifts", q.req("gift_id", "请选择礼物"));
            pay(q, Math.round(g.d("price") * 100), "余额不足，请充值");
            List<Object> gifts = list(n.get("gifts"));
            gifts.add(m("fullname", q.me.s("realname"), "gift_unit", g.s("unit"), "gift_name", g.s("name"), "tail", ""));
            n.put("gifts", gifts);
            return new Msg("打赏成功", note(q, n).set("user", account(q.me)));
        });
        // red packets: a note carrying "redpkg" {name, price in fen, number, type 1 fixed / 2 random} and its "takers"
        on("/service/lifecircle/redpkg_send", q -> {
            long price = q.l("price"), number = q.l("number");
            if (number <= 0) throw new Fail(0, "请填写红包个数");
            if (price < number) throw new Fail(0, "每个红包最少0.01元");
            pay(q, price, "余额不足,请先充值");
            Row p = m("name", q.s("name"), "price", price, "number", number, "type", q.l("type") == 1 ? 1L : 2L, "createtime", now());
            return new Msg("发送成功", note(q, insert("notes", q, m("user_id", q.me.get("id"), "content", q.s("name"), "images", "", "type", 0L, "privately", 0L,
                    "updatetime", now(), "pops", new ArrayList<>(), "comments", new ArrayList<>(), "redpkg", p, "takers", new ArrayList<>()))));
        });
        on("/service/lifecircle/redpkg_receive", q -> {
            Row n = own("notes", q, q.req("old_life_records_id", "请选择红包")), p = redpkg(n);
            List<Object> takers = list(n.get("takers"));
            if (takers.stream().anyMatch(t -> eq(((Row) t).get("user_id"), q.me.get("id")))) throw new Fail(0, "你已领过这个红包");
            long count = p.l("number") - takers.size(), left = p.l("price") - takers.stream().mapToLong(t -> ((Row) t).l("price")).sum();
            if (count <= 0) throw new Fail(0, "手慢啦,红包抢完了!");
            long share = count == 1 ? left : p.l("type") == 1 ? p.l("price") / p.l("number")
                    : Math.min(left - count + 1, 1 + random.nextInt((int) Math.max(1, 2 * left / count - 1)));
            takers.add(m("user_id", q.me.get("id"), "price", share, "time", now()));
            n.put("takers", takers);
            q.me.put("money", num(round(q.me.d("money") + share / 100.0)));
            return new Msg("领取成功", note(q, n));
        });
        on("/service/lifecircle/redpkg_view", q -> {
            Row n = own("notes", q, q.req("old_life_records_id", "请选择红包")), p = redpkg(n);
            List<Row> reds = list(n.get("takers")).stream().map(t -> (Row) t).map(t -> m("userinfo_id", t.get("user_id"), "fullname", find("users", t.get("user_id")).s("realname"),
                    "image", find("users", t.get("user_id")).s("img"), "price", t.get("price"), "updatetime", t.s("time"))).collect(Collectors.toList());
            return m("money", reds.stream().filter(r -> eq(r.get("userinfo_id"), q.me.get("id"))).mapToLong(r -> r.l("price")).sum(),
                    "sender", user(find("users", n.get("user_id"))), "reds", reds, "redpkg", p, "received", (long) reds.size());
        });
        on("/service/lifecircle/redpkg_history", q -> {
            List<Row> got = new ArrayList<>(), sent = new ArrayList<>();
            for (Row n : where("notes", q, n -> n.get("redpkg") != null)) {
                Row p = redpkg(n);
                if (eq(n.get("user_id"), q.me.get("id"))) sent.add(m("price", p.get("price"), "time", p.s("createtime"), "fullname", "", "type", p.get("type")));
                list(n.get("takers")).stream().map(t -> (Row) t).filter(t -> eq(t.get("user_id"), q.me.get("id"))).forEach(t -> got.add(m("price", t.get("price"),
                        "time", t.s("time"), "fullname", find("users", n.get("user_id")).s("realname"), "type", p.get("type"))));
            }
            got.sort(newest("time"));
            sent.sort(newest("time"));
            return m("reds_receive_totals", got.stream().mapToLong(r -> r.l("price")).sum(), "reds_receive_count", String.valueOf(got.size()), "reds_receive", page(got, q, 20),
                    "reds_send_totals", sent.stream().mapToLong(r -> r.l("price")).sum(), "reds_send_count", String.valueOf(sent.size()), "reds_send", page(sent, q, 20));
        });
        on("/service/home/knowledge_list", q -> page(sorted(mine("knowledge", q), newest("time")), q, 20));
        on("/service/home/law_list", q -> page(sorted(mine("laws", q), newest("time")), q, 20));
        on("/service/home/feedback_ask", q -> new Msg("提交成功", insert("feedbacks", q, m("userinfo_id", q.me.get("id"), "submiter", q.me.s("realname"),
                "content", q.req("content", "请填写反馈内容"), "images", q.s("images"), "privately", q.l("privately"), "submittime", now(), "deleteflag", 0L))));
        on("/service/home/feedback_answer_list", q -> page(sorted(by("feedbacks", q, "userinfo_id", q.me.get("id")), newest("submittime")), q, 20));
        on("/service/home/feedback_answer_delete", q -> {
            Row f = own("feedbacks", q, q.req("feedback_id", "请选择反馈"));
            if (!eq(f.get("userinfo_id"), q.me.get("id"))) throw new Fail(0, "只能删除自己的反馈");
            t("feedbacks").remove(f);
            return new Msg("删除成功", f);
        });

        // ---------------------------------------------------------------- leave, health, face records, rounds
        on("/service/Oldmanleave/leaveList", q -> page(sorted(mine("leaves", q), newest("createdate")).stream().map(this::leave).collect(Collectors.toList()), q, 10));
        on("/service/Oldmanleave/leaveRecode", q -> {
            Row l = own("leaves", q, q.req("id", "请选择请假记录"));
            String status = leave(l).s("status"), remark;
            long step = q.l("returnstatus");
            boolean out = status.equals("请假中") || status.equals("逾期未归");
            if ((step == 0 || step == -1) && !status.equals("申请中")) throw new Fail(0, "该申请已处理");
            if ((step == 1 || step == 2) && !out) throw new Fail(0, "老人不在请假中");
            if (step == 0) remark = "审核通过" + (q.s("course").isEmpty() ? "" : "：" + q.s("course"));
            else if (step == -1) remark = "审核不通过" + (q.s("course").isEmpty() ? "" : "：" + q.s("course"));
            else if (step == 1 || step == 2) remark = (step == 1 ? "回院：" : "延期：") + q.req("returnremark", "请填写备注");
            else throw new Fail(0, "操作类型错误");
            if (step == 0) l.set("status", "请假中", "course", q.s("course"));
            if (step == -1) l.set("status", "审核不通过", "course", q.s("course"));
            if (step == 1) l.set("status", "已回院", "returntime", q.req("time", "请选择回院时间"), "return_man", q.s("return_man"), "return_mobile", q.s("return_mobile"));
            if (step == 2) l.set("status", "请假中", "returntime", q.req("time", "请选择延期时间"));
            List<Object> remarks = list(l.get("returnremark"));
            remarks.add(m("time", now(), "username", q.me.s("realname"), "userId", q.me.get("id"), "remark", remark));
            l.put("returnremark", remarks);
            return new Msg("操作成功", leave(l));
        });
        on("/service/Oldman/vitalSignsQuestion", q -> {
            own("oldmen", q, q.req("oldman_id", "请选择老人"));
            return mine("vital_questions", q);
        });
        on("/service/Oldman/addVitalSigns", q -> {
            Row o = own("oldmen", q, q.req("oldman_id", "请选择老人"));
            List<Row> answers = jsonRows(q, "answers").stream().filter(a -> !a.s("content").isEmpty() || !a.s("content1").isEmpty()
                    || !a.s("properties1").isEmpty()).collect(Collectors.toList());
            if (answers.isEmpty()) throw new Fail(0, "请填写体征数据");
            return new Msg("保存成功", insert("vitals", q, m("oldman_id", o.get("id"), "checker", q.s("checker"), "time", q.req("time", "请选择时间"), "answers", answers)));
        });
        on("/business/modian/list", q -> m("dataList", page(where("modian_users", q, u -> (q.f("type").isEmpty() || q.f("type").equals("0")
                || u.s("type").equals(q.f("type"))) && (q.s("tag_id").isEmpty() || Arrays.asList(u.s("tag_ids").split(",")).contains(q.s("tag_id"))))
                .stream().map(u -> u.copy().set("tag_titles", Arrays.stream(u.s("tag_ids").split(",")).map(id -> find("modian_tags", id))
                        .filter(x -> x != null).map(x -> x.s("title")).collect(Collectors.joining(",")))).collect(Collectors.toList()), q, 10)));
        on("/business/modian/tags/list", q -> mine("modian_tags", q));
        on("/business/modian/tags/save", q -> {
            String title = q.req("title", "请输入标签名称");
            Row tag = q.s("id").isEmpty() || q.l("id") == 0 ? insert("modian_tags", q, m("project_name", q.s("project_name"))) : own("modian_tags", q, q.s("id"));
            return new Msg("保存成功", tag.set("title", title));
        });
        on("/business/modian/tags/delete", q -> {
            t("modian_tags").remove(own("modian_tags", q, q.req("id", "请选择标签")));
            return new Msg("删除成功", null);
        });
        on("/business/modian/user_type", q -> t("user_types"));
        on("/business/modian/list_user", q -> {
            String type = q.req("type", "请选择人员类型");
            List<Row> people = switch (type) {
                case "1" -> mine("users", q).stream().map(u -> m("id", u.get("id"), "name", u.s("realname"), "mobile", u.s("mobile"),
                        "gender", u.l("gender") == 1 ? "男" : "女", "other", u.s("job_name"))).collect(Collectors.toList());
                case "2" -> residents(q, o -> true).stream().map(o -> m("id", o.get("id"), "name", o.s("realname"), "mobile", o.s("mobile"),
                        "gender", o.s("gender"), "other", o.s("areacode"))).collect(Collectors.toList());
                case "3" -> t("families").stream().filter(f -> find("oldmen", f.get("oldman_id")) != null
                        && eq(find("oldmen", f.get("oldman_id")).get("org_id"), q.org())).map(f -> m("id", f.get("id"), "name", f.s("realname"),
                        "mobile", f.s("mobile"), "gender", f.s("gender"), "other", find("oldmen", f.get("oldman_id")).s("realname") + "家属")).collect(Collectors.toList());
                default -> throw new Fail(0, "人员类型错误");
            };
            return page(people, q, 20);
        });
        on("/business/modian/createUser", q -> {
            Row vals = face(q);
            if (!by("modian_users", q, "type", vals.get("type")).stream().filter(u -> eq(u.get("user_id"), q.l("user_id"))).toList().isEmpty())
                throw new Fail(0, "该人员已录入");
            return new Msg("录入成功", insert("modian_users", q, vals.set("user_id", q.l("user_id"), "memberid", "M" + System.nanoTime() % 100000000,
                    "project_name", q.s("project_name"), "updatetime", now())));
        });
        on("/business/modian/updateUser", q -> {
            Row u = own("modian_users", q, q.req("id", "请选择人员"));
            u.putAll(face(q));
            return new Msg("修改成功", u.set("updatetime", now()));
        });
        on("/service/inspection/cf_tody", q -> {
            Row r = q.s("id").isEmpty() ? round(q, q.l("type"), today()) : own("inspect_records", q, q.s("id"));
            return m("list_click_enable", 1L, "scancode_enable", 1L, "obj", roundStats(r), "times", List.of());
        });
        on("/service/inspection/cf_area", q -> m("addrs", by("inspect_checks", q, "record_id", own("inspect_records", q, q.req("record_id", "请选择记录"))
                .get("id")).stream().map(this::check).collect(Collectors.toList())));
        on("/service/inspection/cf_qrcode", q -> {
            Row p = where("inspect_points", q, x -> x.s("code").equals(q.s("id")) && eq(x.get("type"), q.l("type"))).stream().findFirst()
                    .orElseThrow(() -> new Fail(0, "无效的二维码"));
            Row c = where("inspect_checks", q, x -> eq(x.get("record_id"), q.l("record_id")) && eq(x.get("point_id"), p.get("id"))).stream().findFirst()
                    .orElseThrow(() -> new Fail(0, "该地点不在本次检查中"));
            return check(c);
        });
        on("/service/inspection/cf_room", q -> {
            Row c = own("inspect_checks", q, q.req("id", "请选择房间")), p = find("inspect_points", c.get("point_id"));
            Row room = find("rooms", p.get("room_id")), floor = room == null ? null : find("floors", room.get("floor_id"));
            List<Row> saved = list(c.get("oldmen")).stream().map(x -> (Row) x).collect(Collectors.toList());
            List<Row> olds = room == null ? List.of() : byKey("beds", "room_id", room.get("id")).stream().filter(this::occupied).map(b -> {
                Row o = find("oldmen", b.get("oldman_id"));
                Row s = saved.stream().filter(x -> eq(x.get("oldman_id"), o.get("id"))).findFirst().orElse(m());
                return m("id", o.get("id"), "realname", o.s("realname"), "areacode", o.s("areacode"), "image", o.s("image"),
                        "codeText", s.s("code").equals("1") ? "异常" : "正常", "state_normal", s.s("state_normal"), "state_abnormal", s.s("state_abnormal"), "remark", s.s("remark"));
            }).collect(Collectors.toList());
            return m("tag_normal", by("inspect_labels", q, "kind", "normal"), "tag_abnormal", by("inspect_labels", q, "kind", "abnormal"),
                    "obj", m("id", c.get("id"), "checked", c.s("checked")), "room", room == null ? null : m("name", room.s("name"), "type", room.s("type"),
                            "floor", floor.s("name"), "building", find("buildings", floor.get("building_id")).s("name")), "oldmanlist", olds);
        });
        on("/service/inspection/cf_save", q -> {
            Row c = own("inspect_checks", q, q.req("id", "请选择检查项"));
            if (c.s("checked").equals("1")) throw new Fail(0, "该项已检查");
            List<Row> items = jsonRows(q, "list");
            if (items.isEmpty()) throw new Fail(0, "请填写检查结果");
            boolean bad = items.stream().anyMatch(i -> i.s("code").equals("1"));
            c.set("checked", "1", "status", bad ? "1" : "0", "add_user", q.me.s("realname"), "add_time", now(), "roomRemark",
                    items.stream().map(i -> i.s("remark")).filter(s -> !s.isEmpty()).collect(Collectors.joining("；")), "oldmen", items);
            Row r = find("inspect_records", c.get("record_id"));
            if (byKey("inspect_checks", "record_id", r.get("id")).stream().allMatch(x -> x.s("checked").equals("1"))) r.put("status", 1L);
            return new Msg("提交成功", check(c));
        });
        on("/service/inspection/cf_records", q -> page(sorted(by("inspect_records", q, "type", q.l("type")), newest("record_date")).stream()
                .map(r -> {
                    Row v = r.copy();
                    v.putAll(roundStats(r));
                    return v.set("id", r.get("id"), "times", List.of(), "deleteflag", 0L);
                }).collect(Collectors.toList()), q, 10));

        // ---------------------------------------------------------------- web pages the screens open
        on("/service/oldman/webInfo", this::residentPage);
        on("/service/oldman/oldmanHealth", q -> html("健康评估", own("oldmen", q, q.req("oldman_id", "请选择老人")).s("realname"),
                by("vitals", q, "oldman_id", q.l("oldman_id")), "time", "checker", "answers"));
        on("/admin/cloud/h5/dutySheet", q -> html("值班表", find("orgs", q.org()).s("name"), mine("users", q), "realname", "job_name", "mobile"));
        on("/admin/cloud/weixin/site/", q -> {
            Row o = must("orgs", q.path.substring(q.path.lastIndexOf('/') + 1));
            return html(o.s("company"), o.s("addr"), byKey("knowledge", "org_id", o.get("id")), "title", "time");
        });
        on("/service/union/StatisticsView/index", q -> html("集团统计", q.me.s("realname") + " <a href=\"javascript:android.startWebStatisticsTable('" + url
                + "/service/union/StatisticsView/table?access_token=" + q.s("access_token") + "')\">统计报表</a>", t("users").stream().filter(u -> u.s("mobile").equals(q.me.s("mobile")))
                .map(u -> find("orgs", u.get("org_id"))).map(o -> m("name", o.s("name"), "oldmans", String.valueOf(t("oldmen").stream()
                        .filter(x -> eq(x.get("org_id"), o.get("id")) && x.s("status").equals("在院")).count()))).collect(Collectors.toList()), "name", "oldmans"));
        Handler versions = q -> html("版本历史", "", sorted(t("versions"), newest("createtime")), "version", "createtime", "summary");
        on("/admin/cloud/H5/showUpdate/", versions);
        on("/admin/appupdate/showUpdate", versions);
        on("/admin/cloud/H5/historyVersions", versions);
        on("/admin/cloud/H5/contacts", q -> html("通讯录", "", mine("users", q), "realname", "mobile"));
        on("/mobile/Home/messages", q -> html("消息", "", sorted(mine("messages", q), newest("createtime")), "title", "content", "createtime"));
        on("/mobile/web/notice", q -> html("通知公告", "", sorted(mine("messages", q), newest("createtime")), "title", "content"));
        Handler entry = q -> {
            Row e = must(q.path.startsWith("/mobile/web/meeting/") ? "laws" : "knowledge", q.path.substring(q.path.lastIndexOf('/') + 1));
            return html(e.s("title"), e.s("time"), List.of(e), "highlight", "content");
        };
        on("/mobile/web/knowledge/", entry);
        on("/mobile/web/meeting/", entry);
        on("/mobile/home/shareMoments", q -> {
            Row n = must("notes", q.req("id", "请选择记录"));
            return html("生活记录", names(List.of(n.get("user_id"))), List.of(n), "content", "updatetime");
        });
        on("/mobile/home/feedbackHistory", q -> html("反馈历史", "", sorted(by("feedbacks", q, "userinfo_id", q.me.get("id")), newest("submittime")), "content", "submittime", "feedback"));
        on("/mobile/User2/auth_code", q -> new Html("找回密码", "<p>请在应用的“忘记密码”中获取验证码并设置新密码。</p>"));
    }

    // ---------------------------------------------------------------- helpers over the store

    Row own(String table, Q q, Object id) {
        Row r = must(table, id);
        if (r.containsKey("org_id") && !eq(r.get("org_id"), q.org())) throw new Fail(0, "记录不存在");
        return r;
    }

    List<Row> byKey(String table, String key, Object value) {
        return t(table).stream().filter(r -> eq(r.get(key), value)).collect(Collectors.toList());
    }

    static Row first(List<Row> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    static Object num(double d) {
        return d == Math.rint(d) ? (Object) (long) d : (Object) d;
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    /** A stored day or minute as the app's DateUtils cuts times ("yyyy-MM-dd HH:mm:ss"): "2023-06-01" gives "2023-06-01 00:00:00". */
    static String time(String t) {
        if (t.matches("\\d{4}-\\d{2}-\\d{2}")) return t + " 00:00:00";
        if (t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) return t + ":00";
        return t;
    }

    String count(Q q, String table, java.util.function.Predicate<Row> test) {
        return String.valueOf(where(table, q, test).size());
    }

    static List<Row> tally(List<Row> rows, String key) {
        Map<String, Long> c = rows.stream().collect(Collectors.groupingBy(r -> r.s(key).isEmpty() ? "其他" : r.s(key), LinkedHashMap::new, Collectors.counting()));
        return c.entrySet().stream().map(e -> m("text", e.getKey(), "count", String.valueOf(e.getValue()), "name", e.getKey())).collect(Collectors.toList());
    }

    String date(Q q, String k) {
        return q.s(k).matches("\\d{4}-\\d{2}-\\d{2}") ? q.s(k) : today();
    }

    // ---------------------------------------------------------------- accounts

    Object login(Q q) {
        String mobile = q.req("mobile", "请输入手机号"), pw = q.req("password", "请输入密码");
        List<Row> accounts = byKey("users", "mobile", mobile);
        if (accounts.isEmpty()) throw new Fail(0, "该手机号未注册");
        accounts = accounts.stream().filter(u -> u.s("password").equals(pw)).collect(Collectors.toList());
        if (accounts.isEmpty()) throw new Fail(0, "密码错误");
        accounts = accounts.stream().filter(u -> u.l("status") == 0).collect(Collectors.toList());
        if (accounts.isEmpty()) throw new Fail(0, "账号已停用");
        List<Row> signed = accounts;
        sessions.values().removeIf(id -> signed.stream().anyMatch(u -> eq(u.get("id"), id)));
        Row main = accounts.stream().filter(u -> !u.s("mobile_union").isEmpty()).findFirst().orElse(accounts.get(0));
        main.put("logintime", now());
        return new Msg("登录成功", account(main));
    }

    String token(Row u) {
        for (Map.Entry<String, Long> e : sessions.entrySet()) if (eq(e.getValue(), u.get("id"))) return e.getKey();
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, u.l("id"));
        return token;
    }

    /** Anyone's card, as the staff lists show it. */
    Row user(Row u) {
        Row v = u.copy();
        v.remove("password");
        Row org = find("orgs", u.get("org_id"));
        return v.set("orgname", org == null ? "" : org.s("name"), "fullname", u.s("realname"), "image", u.s("img"));
    }

    /** The signed-in account, with its token and the other organisations it can switch to. */
    Row account(Row u) {
        List<Row> union = new ArrayList<>(), other = new ArrayList<>();
        for (Row a : byKey("users", "mobile", u.s("mobile")))
            if (a.s("password").equals(u.s("password")) && a.l("status") == 0) {
                Row org = find("orgs", a.get("org_id"));
                (a.s("mobile_union").isEmpty() ? other : union).add(m("orgname", org.s("name"), "img", org.s("img"), "realname", a.s("realname"),
                        "org_id", a.get("org_id"), "access_token", token(a), "mobile_union", a.s("mobile_union")));
            }
        String[] week = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
        return user(u).set("access_token", token(u), "otherlist", other, "otherUnionList", union,
                "currentdate", today() + " " + week[LocalDate.now().getDayOfWeek().getValue()]);
    }

    Object sendcode(Q q) {
        String mobile = q.req("mobile", "请输入手机号");
        if (!mobile.matches("\\d{11}")) throw new Fail(0, "请输入11位手机号");
        if (q.me == null && byKey("users", "mobile", mobile).isEmpty()) throw new Fail(0, "该手机号未注册");
        t("codes").removeIf(c -> c.s("mobile").equals(mobile));
        insert("codes", null, m("mobile", mobile, "code", code()));
        return new Msg("验证码已发送", "验证码已发送");
    }

    /** Refuses a phone that is not one of the resident's guardians (the confirmation of his drugs' top-up). */
    void guardian(Row o, String mobile) {
        if (byKey("families", "oldman_id", o.get("id")).stream().noneMatch(f -> f.s("mobile").equals(mobile)))
            throw new Fail(0, "该手机号不是老人的家属");
    }

    void checkcode(Q q, boolean use) {
        String mobile = q.req("mobile", "请输入手机号"), code = q.req("code", "请输入验证码");
        Row c = t("codes").stream().filter(r -> r.s("mobile").equals(mobile) && r.s("code").equals(code)).findFirst()
                .orElseThrow(() -> new Fail(0, "验证码错误"));
        if (use) t("codes").remove(c);
    }

    // ---------------------------------------------------------------- residents and rooms

    List<Row> residents(Q q, java.util.function.Predicate<Row> test) {
        return sorted(where("oldmen", q, o -> o.s("status").equals("在院") && test.test(o)), Comparator.comparing((Row o) -> o.s("letter")))
                .stream().map(this::oldman).collect(Collectors.toList());
    }

    /** A resident as the lists show him: with his drug counts and first family member. */
    Row oldman(Row o) {
        List<Row> drugs = byKey("oldman_drugs", "oldman_id", o.get("id")).stream().filter(d -> d.l("disabled") != 2).collect(Collectors.toList());
        return o.copy().set("drug_count", (long) drugs.size(), "drug_waring", drugs.stream().filter(this::low).count(),
                "advice_count", (long) byKey("advices", "oldman_id", o.get("id")).size(), "oldmanFamily", first(byKey("families", "oldman_id", o.get("id"))),
                "fullname", o.s("realname"));
    }

    boolean occupied(Row bed) {
        return bed.l("oldman_id") > 0 && find("oldmen", bed.get("oldman_id")) != null;
    }

    Object buildings(Q q) {
        long type = q.l("type");
        long[] total = new long[2];
        List<Row> list = mine("buildings", q).stream().map(b -> {
            List<Row> floors = new ArrayList<>();
            long bAll = 0;
            for (Row f : byKey("floors", "building_id", b.get("id"))) {
                List<Row> rooms = new ArrayList<>();
                long all = 0, used = 0;
                for (Row r : byKey("rooms", "floor_id", f.get("id"))) {
                    List<Row> beds = byKey("beds", "room_id", r.get("id"));
                    all += beds.size();
                    used += beds.stream().filter(this::occupied).count();
                    List<Row> people = beds.stream().filter(x -> type == 0 || occupied(x) == (type == 1)).map(x -> {
                        Row o = occupied(x) ? find("oldmen", x.get("oldman_id")) : m();
                        return m("status", occupied(x) ? 1L : 0L, "bed_name", x.s("name"), "user_id", o.get("id") == null ? 0L : o.get("id"),
                                "user_name", o.s("realname"), "user_img", o.s("image"), "user_birth", o.s("age"), "user_gender", o.s("gender"), "type", r.s("type"));
                    }).collect(Collectors.toList());
                    if (!people.isEmpty()) rooms.add(m("room_id", r.get("id"), "name", r.s("name"), "type", r.s("type"), "count", String.valueOf(beds.size()), "list", people));
                }
                bAll += all;
                total[0] += all;
                total[1] += used;
                floors.add(m("name", f.s("name"), "all_count", String.valueOf(all), "used_count", String.valueOf(used),
                        "free_count", String.valueOf(all - used), "count", (long) rooms.size(), "list", rooms));
            }
            return m("name", b.s("name"), "all_count", bAll, "list", floors);
        }).collect(Collectors.toList());
        return m("title", "床位管理", "all_count", String.valueOf(total[0]), "used_count", String.valueOf(total[1]),
                "free_count", String.valueOf(total[0] - total[1]), "list", list);
    }

    // ---------------------------------------------------------------- drugs

    Row ownDrug(Q q, Object id) {
        return own("oldman_drugs", q, id);
    }

    /** A spec's leading amount and its unit: "100mg*30片" gives 100 and mg. */
    static final Pattern SPEC = Pattern.compile("\\s*(\\d+(?:\\.\\d+)?)\\s*([A-Za-zμµ\\p{IsHan}]+)");

    /**
     * What the screens read back of a resident's drug, filled as the seeded drugs have them: the day
     * as the unit of its times (每日), and the dose of one unit with its unit, from the spec when it
     * gives them (again when the spec is changed), else one of the drug's own unit.
     */
    Row doseOf(Row d, boolean specChanged) {
        if (d.s("day_unit").isEmpty()) d.put("day_unit", "1");
        if (d.s("day_unit_string").isEmpty()) d.put("day_unit_string", "每日");
        Matcher m = SPEC.matcher(d.s("spec"));
        if (m.lookingAt() && (specChanged || d.s("dose_unit").isEmpty())) d.set("dose", m.group(1), "dose_unit", m.group(2));
        else if (d.s("dose_unit").isEmpty()) d.set("dose", "1", "dose_unit", d.s("unit"));
        return d;
    }

    List<String> times(Row d) {
        return Arrays.stream(d.s("day_pers").split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    /** Low on stock: less than three days of doses left. */
    boolean low(Row d) {
        return d.d("stock") < d.d("use_per") * Math.max(1, times(d).size()) * 3;
    }

    Row odrug(Row d) {
        double daily = d.d("use_per") * Math.max(1, times(d).size());
        return d.copy().set("drug_warning", low(d) ? 1L : 0L, "day_per", (long) times(d).size(),
                "last_day", daily > 0 ? String.valueOf((long) (d.d("stock") / daily)) : "");
    }

    List<Row> drugsOf(Q q, Object oldman, boolean inUse) {
        own("oldmen", q, oldman);
        return byKey("oldman_drugs", "oldman_id", oldman).stream().filter(d -> !inUse || d.l("disabled") != 2).map(this::odrug).collect(Collectors.toList());
    }

    /** The form rows the edit screens show, with the row's values. */
    List<Row> form(String name, Row r) {
        return byKey("forms", "form", name).stream().map(f -> {
            Row v = f.copy();
            v.remove("form");
            return v.set("value", r == null ? f.s("value") : r.s(f.s("name")));
        }).collect(Collectors.toList());
    }

    /** Saves the form's fields into a new row (required fields checked) or into the given one. */
    Row save(String table, String formName, Q q, Row r) {
        Row vals = new Row();
        for (Row f : byKey("forms", "form", formName)) {
            String k = f.s("name");
            if (q.p.containsKey(k)) vals.put(k, q.s(k));
            else if (r == null && f.get("required") == Boolean.TRUE) throw new Fail(0, f.s("text") + "不能为空");
            if (r == null && f.get("required") == Boolean.TRUE && q.s(k).isEmpty()) throw new Fail(0, f.s("text") + "不能为空");
        }
        for (String k : List.of("use_per", "day_unit_string", "day_pers")) if (q.p.containsKey(k)) vals.put(k, q.s(k));
        if (r == null) return insert(table, q, vals.set("stock", 0L, "letter", vals.s("name").isEmpty() ? "" : vals.s("name").substring(0, 1)));
        r.putAll(vals);
        return r;
    }

    Object stock(Q q) {
        Row d = own("drugs", q, q.req("id", "请选择药品"));
        long n = q.l("count");
        if (n == 0) throw new Fail(0, "请输入数量");
        if (d.d("stock") + n < 0) throw new Fail(0, "库存不足");
        Row o = q.s("oldman_id").isEmpty() ? null : own("oldmen", q, q.s("oldman_id"));
        d.put("stock", num(d.d("stock") + n));
        insert("drug_moves", q, m("drug_id", d.get("id"), "name", d.s("name"), "unit", d.s("unit"), "count", Math.abs(n), "stock", n > 0 ? 0L : 1L,
                "user_name", q.me.s("realname"), "oldman_id", o == null ? null : o.get("id"), "out_price", q.s("out_price")));
        if (o != null && n < 0) {
            Row od = byKey("oldman_drugs", "oldman_id", o.get("id")).stream().filter(x -> eq(x.get("drug_id"), d.get("id"))).findFirst().orElse(null);
            if (od == null) od = insert("oldman_drugs", q, m("oldman_id", o.get("id"), "drug_id", d.get("id"), "name", d.s("name"), "img", d.s("img"),
                    "spec", d.s("spec"), "unit", d.s("unit"), "type", d.s("type"), "use_way", d.s("use_way"), "use_per", d.get("use_per"), "day_pers", "",
                    "stock", 0L, "disabled", 0L));
            doseOf(od, false);
            move(q, od, -n, 1, "药房出库", "");
        }
        return new Msg(n > 0 ? "入库成功" : "出库成功", d);
    }

    /** Changes a resident's drug stock and logs it (operate 1 added, 2 used, 3 adjusted). */
    Row move(Q q, Row d, double n, long operate, String way, String usetime) {
        double before = d.d("stock"), after = before + n;
        if (after < 0) throw new Fail(0, d.s("name") + "库存不足");
        d.put("stock", num(after));
        String[] names = {"", "补充", "用药", "调整"};
        return insert("drug_logs", q, m("oldman_id", d.get("oldman_id"), "drug_id", d.get("id"), "name", d.s("name"), "unit", d.s("unit"),
                "spec", d.s("spec"), "use_way", d.s("use_way"), "count", num(Math.abs(n)), "count_before", num(before), "count_after", num(after),
                "operate", operate, "status", names[(int) operate], "way", way, "reson", way, "usetime", usetime, "user_name", q.me.s("realname")));
    }

    List<String> doseTimes(Q q) {
        return where("oldman_drugs", q, d -> d.l("disabled") != 2).stream().flatMap(d -> times(d).stream()).distinct().sorted().collect(Collectors.toList());
    }

    /** Residents with their doses of a day: status -1 all, 0 not taken, 1 taken. */
    List<Row> doses(Q q, String date, String group, String time, int status) {
        List<Row> out = new ArrayList<>();
        for (Row o : residents(q, x -> group.isEmpty() || eq(x.get("group_id"), group))) {
            List<Row> list = new ArrayList<>();
            for (Row d : byKey("oldman_drugs", "oldman_id", o.get("id"))) {
                if (d.l("disabled") == 2) continue;
                for (String t : times(d)) {
                    String task = d.get("id") + "|" + t + "|" + date;
                    boolean taken = !byKey("doses", "task_id", task).isEmpty();
                    if ((!time.isEmpty() && !t.equals(time)) || (status == 0 && taken) || (status == 1 && !taken)) continue;
                    list.add(m("id", d.get("id"), "name", d.s("name"), "time", t, "date", date, "task_id", task, "status", taken ? "已服用" : "未服用",
                            "waring", d.d("stock") < d.d("use_per") ? 1L : 0L, "use_per", d.s("use_per"), "unit", d.s("unit"), "use_way", d.s("use_way"),
                            "spec", d.s("spec"), "intChecked", 0L, "type", taken ? "1" : "0"));
                }
            }
            if (!list.isEmpty()) out.add(o.set("list", list, "type", 0L));
        }
        return out;
    }

    /** Takes (or gives back) one dose; false when it was already so. */
    boolean take(Q q, String task, boolean on) {
        String[] p = task.split("\\|");
        if (p.length != 3) throw new Fail(0, "任务不存在");
        Row d = ownDrug(q, p[0]);
        List<Row> done = byKey("doses", "task_id", task);
        if (on == !done.isEmpty()) return false;
        if (on) {
            move(q, d, -d.d("use_per"), 2, "按时用药", p[2] + " " + p[1]);
            insert("doses", q, m("task_id", task, "oldman_id", d.get("oldman_id"), "drug_id", d.get("id"), "date", p[2], "time", p[1], "user", q.me.s("realname")));
        } else {
            move(q, d, d.d("use_per"), 3, "撤销用药", "");
            t("doses").removeAll(done);
        }
        return true;
    }

    // ---------------------------------------------------------------- orders

    Row advice(Q q) {
        if (q.l("id") > 0) return own("advices", q, q.l("id"));
        // A drug named without its order (the drug's own screen): the newest order still giving it.
        return sorted(mine("advices", q), newest("begintime")).stream().filter(a -> list(a.get("list")).stream()
                        .anyMatch(d -> eq(((Row) d).get("id"), q.l("drug_id")) && ((Row) d).l("isend") != 1))
                .findFirst().orElseThrow(() -> new Fail(0, "记录不存在"));
    }

    /** The filter's date: "begin" alone means from that day on, "begin~end" both days included. */
    static boolean inDates(String time, String date) {
        String[] d = date.split("~");
        String day = time.length() < 10 ? time : time.substring(0, 10);
        return day.compareTo(d[0]) >= 0 && (d.length < 2 || day.compareTo(d[1]) <= 0);
    }

    // ---------------------------------------------------------------- tasks

    Row shift(Q q, String id) {
        if (!id.isEmpty()) return own("shifts", q, id);
        String now = LocalTime.now().toString().substring(0, 5);
        List<Row> shifts = mine("shifts", q);
        if (shifts.isEmpty()) throw new Fail(0, "暂无排班");
        return shifts.stream().filter(s -> {
            String a = s.s("starttime"), b = s.s("endtime");
            return a.compareTo(b) <= 0 ? a.compareTo(now) <= 0 && now.compareTo(b) < 0 : now.compareTo(a) >= 0 || now.compareTo(b) < 0;
        }).findFirst().orElse(shifts.get(0));
    }

    Row group(Q q, String id) {
        if (!id.isEmpty()) return own("bedgroups", q, id);
        return mine("bedgroups", q).stream().findFirst().orElseThrow(() -> new Fail(0, "暂无分组"));
    }

    /** The shift's care items for a resident on a day, each with what was done. */
    List<Row> subjects(Q q, Row o, Row shift, String date) {
        return by("subjects", q, "shift_id", shift.get("id")).stream().map(s -> {
            Row r = byKey("task_records", "subject_id", s.get("id")).stream().filter(x -> eq(x.get("oldman_id"), o.get("id")) && x.s("date").equals(date))
                    .findFirst().orElse(null);
            Row v = s.copy().set("indx", s.s("id") + "|" + date, "date", date, "status", 0L);
            if (r != null) {
                r.forEach((k, x) -> {
                    if (k.startsWith("done") || k.equals("voicelength") || k.equals("status")) v.put(k, x);
                });
                v.put("listAnswers", r.s("donevalue").isEmpty() ? List.of() : Arrays.asList(r.s("donevalue").split(",")));
            }
            return v;
        }).collect(Collectors.toList());
    }

    Row taskOldman(Q q, Row o, Row shift, String date) {
        List<Row> s = subjects(q, o, shift, date);
        String away = by("leaves", q, "oldmanId", o.get("id")).stream().map(l -> leave(l).s("status"))
                .filter(x -> x.equals("请假中") || x.equals("逾期未归")).findFirst().orElse("");
        return o.copy().set("task_count1", s.stream().filter(x -> x.l("status") != 0).count() + "/" + s.size(), "task_user_id", q.me.get("id"),
                "selected", 0L, "status", away);
    }

    /**
     * Stores what was done for care items ({indx, donevalue, donetime, ...}) with the given status. The
     * day's lists name each item "subject id|day", so an answer given later is stored for that day; an
     * indx of the subject id alone is stored for the day of its donetime.
     */
    List<Row> records(Q q, String oldman, List<Row> items, long status) {
        Row o = own("oldmen", q, oldman);
        if (items.isEmpty()) throw new Fail(0, "暂未选择任务");
        List<Row> out = new ArrayList<>();
        for (Row i : items) {
            String[] indx = i.s("indx").split("\\|");
            Row s = own("subjects", q, indx[0].isEmpty() ? "0" : indx[0]);
            String date = indx.length > 1 && indx[1].matches("\\d{4}-\\d{2}-\\d{2}") ? indx[1]
                    : i.s("donetime").length() >= 10 ? i.s("donetime").substring(0, 10) : today();
            Row r = byKey("task_records", "subject_id", s.get("id")).stream().filter(x -> eq(x.get("oldman_id"), o.get("id")) && x.s("date").equals(date))
                    .findFirst().orElseGet(() -> insert("task_records", q, m("subject_id", s.get("id"), "oldman_id", o.get("id"), "date", date)));
            i.forEach((k, v) -> {
                if (!k.equals("indx") && !k.equals("oldman_id")) r.put(k, v);
            });
            if (r.s("donetime").isEmpty()) r.put("donetime", now());
            out.add(r.set("status", status, "name", s.s("name"), "user", q.me.s("realname")));
        }
        return out;
    }

    /** A resident's records from the start day to the end day, both included (the screens send "yyyy-MM-dd 00:00:00"). */
    List<Row> taskRecords(Q q) {
        String from = q.s("start_time").length() >= 10 ? q.s("start_time").substring(0, 10) : q.s("start_time");
        String to = q.s("end_time").length() >= 10 ? q.s("end_time").substring(0, 10) : q.s("end_time");
        return sorted(where("task_records", q, r -> eq(r.get("oldman_id"), q.l("oldman_id")) && r.s("date").compareTo(from) >= 0
                && (to.isEmpty() || r.s("date").compareTo(to) <= 0)), newest("donetime"));
    }

    Object taskHistory(Q q) {
        own("oldmen", q, q.req("oldman_id", "请选择老人"));
        List<Row> all = taskRecords(q);
        List<Row> l = all.stream().filter(r -> q.s("status").isEmpty() || r.l("status") == q.l("status")).map(r -> {
            String type = !r.s("donevideo").isEmpty() ? "video" : !r.s("donevoice").isEmpty() ? "voice" : !r.s("doneimage").isEmpty() ? "image" : "text";
            String value = switch (type) {
                case "video" -> r.s("donevideo");
                case "voice" -> r.s("donevoice");
                case "image" -> r.s("doneimage");
                default -> r.s("donevalue");
            };
            return m("id", r.s("id"), "name", r.s("name"), "type", type, "value", value, "image", r.s("doneimage"), "videoimage", r.s("donevideoimage"),
                    "perator", r.s("user"), "donetime", r.s("donetime"), "date", r.s("date"), "remark", r.s("doneremark"), "status", r.s("status"),
                    "voicelength", r.s("voicelength"), "donecount", 1L, "visible", 1L);
        }).collect(Collectors.toList());
        return m("list", page(l, q, 20), "done", all.stream().filter(r -> r.l("status") == 1).count(), "undo", all.stream().filter(r -> r.l("status") != 1).count());
    }

    // ---------------------------------------------------------------- handover

    Row current(Q q, Row group) {
        return by("handovers", q, "group_id", group.get("id")).stream().max(Comparator.comparingLong(h -> h.l("id")))
                .orElseGet(() -> insert("handovers", q, m("group_id", group.get("id"), "schedule_id", shift(q, "").get("id"), "status", -1L, "shift_user_id", q.me.get("id"))));
    }

    Row handoverStep(Q q, long from, long to) {
        Row h = own("handovers", q, q.req("id", "请选择交班"));
        if (h.l("status") != from) throw new Fail(0, "交班状态已变化，请刷新");
        if (!eq(h.get("receive_user_id"), q.me.get("id"))) throw new Fail(0, "只有接班人可以确认");
        return h.set("status", to, to == 1 ? "receivetime" : "donetime", now());
    }

    Object handover(Q q) {
        Row g = group(q, q.s("group_id")), h = current(q, g);
        Row shift = find("shifts", h.get("schedule_id")), from = find("users", h.get("shift_user_id"));
        List<Row> olds = residents(q, o -> eq(o.get("group_id"), g.get("id")));
        long status = h.l("status");
        boolean leader = status == -1 ? eq(q.me.get("id"), h.get("shift_user_id")) : status >= 0 && eq(q.me.get("id"), h.get("receive_user_id"));
        List<Row> users = where("users", q, u -> u.l("status") == 0 && !eq(u.get("id"), h.get("shift_user_id")))
                .stream().sorted(Comparator.comparing((Row u) -> !eq(u.get("id"), h.get("receive_user_id")))).map(this::user).collect(Collectors.toList());
        List<Row> drugs = doses(q, today(), g.s("id"), "", 0).stream().map(o -> m("type", "3", "name", o.s("realname"), "bed_area", o.s("areacode"),
                "oldman_id", o.get("id"), "not_do", (long) list(o.get("list")).size())).collect(Collectors.toList());
        List<Row> items = by("handover_items", q, "group_id", g.get("id")).stream().map(i -> i.copy().set("type", i.s("voice").isEmpty() ? "1" : "2",
                "value", i.s("voice").isEmpty() ? i.s("text") : i.s("voice"), "oldman", i.s("name"))).collect(Collectors.toList());
        List<String> leaving = mine("leaves", q).stream().filter(l -> leave(l).s("status").equals("请假中") || leave(l).s("status").equals("逾期未归"))
                .map(l -> l.s("oldmanId")).collect(Collectors.toList());
        return m("today_date", today(), "statistics", m("count_all", String.valueOf(olds.size()), "listAbility", tally(olds, "ability"),
                        "listGender", List.of(m("name", "男", "count", String.valueOf(olds.stream().filter(o -> o.s("gender").equals("男")).count())),
                                m("name", "女", "count", String.valueOf(olds.stream().filter(o -> o.s("gender").equals("女")).count())))),
                "schedule", m("id", h.get("id"), "status", status, "group_id", g.get("id"), "group_name", g.s("name"), "schedule_id", h.get("schedule_id"),
                        "shift_user_id", h.get("shift_user_id"), "shift_user", from == null ? "" : from.s("realname"), "user_id", q.me.get("id"),
                        "isleader", leader ? 1L : 0L, "is_manager", 0L, "start", shift.s("starttime"), "end", shift.s("endtime"),
                        "starttime", today() + " " + shift.s("starttime"), "endtime", today() + " " + shift.s("endtime"), "oneKeyDone", 0L),
                "in_org", m("count_in_org", String.valueOf(olds.size()), "count_leave", String.valueOf(olds.stream().filter(o -> leaving.contains(o.s("id"))).count()),
                        "count_out_org", String.valueOf(where("oldmen", q, o -> eq(o.get("group_id"), g.get("id")) && o.s("status").equals("离院")).size())),
                "handlist", List.of(m("title", "用药事项", "uid", g.s("id"), "type", "usedrug", "not_do", (long) drugs.size(), "list", drugs),
                        m("title", "其他事项", "uid", "", "type", "other", "not_do", (long) items.size(), "list", items)),
                "users", users, "other_group", mine("bedgroups", q).stream().filter(x -> !eq(x.get("id"), g.get("id")))
                        .map(x -> m("group_id", x.s("id"), "group_name", x.s("name"))).collect(Collectors.toList()),
                "noticelist", items.stream().filter(i -> i.l("is_notice") == 1).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- costs and statistics

    List<Row> unpaid(Row o) {
        return byKey("bills", "oldman_id", o.get("id")).stream().filter(b -> b.l("pay_id") == 0).collect(Collectors.toList());
    }

    /** A resident's bills by month, as the cost screens show them. */
    Row bill(Row o, List<Row> bills) {
        Map<String, List<Row>> months = new TreeMap<>();
        for (Row b : bills) months.computeIfAbsent(b.s("month"), k -> new ArrayList<>()).add(b);
        List<Row> items = months.entrySet().stream().map(e -> m("month", e.getKey(), "money", sum(e.getValue(), "money"), "less", sum(e.getValue(), "less"),
                "list", e.getValue().stream().map(b -> m("id", b.get("id"), "item", b.s("item"), "money", b.get("money"), "less", b.get("less")))
                        .collect(Collectors.toList()))).collect(Collectors.toList());
        return m("id", o.get("id"), "oldman_name", o.s("realname"), "oldman_img", o.s("image"), "oldman_gender", o.s("gender"), "oldman_age", o.get("age"),
                "in_time", time(o.s("in_time")), "out_time", time(o.s("out_time")), "money", sum(bills, "money"), "less", sum(bills, "less"),
                "oldman_deposit", o.get("deposit"), "oldman_money", o.get("money"), "list", items);
    }

    static Object sum(List<Row> rows, String k) {
        return num(round(rows.stream().mapToDouble(r -> r.d(k)).sum()));
    }

    Row payment(Row p) {
        Row o = find("oldmen", p.get("oldman_id"));
        List<Row> items = new ArrayList<>();
        for (String month : p.s("months").split(",")) {
            List<Row> bills = byKey("bills", "pay_id", p.get("id")).stream().filter(b -> b.s("month").equals(month)).collect(Collectors.toList());
            items.add(m("month", month, "times", (long) bills.size(), "money", sum(bills, "money"), "less", sum(bills, "less")));
        }
        return p.copy().set("oldman_name", o.s("realname"), "oldman_img", o.s("image"), "oldman_gender", o.s("gender"), "oldman_age", o.s("age"), "list", items);
    }

    String income(Q q) {
        return money(mine("payments", q).stream().mapToDouble(p -> p.d("money")).sum());
    }

    Row deposits(Q q) {
        List<Row> in = where("oldmen", q, o -> o.s("status").equals("在院"));
        double live = in.stream().mapToDouble(o -> o.d("deposit")).sum(), care = in.stream().mapToDouble(o -> o.d("deposit_care")).sum();
        return m("money_live_in", money(live), "money_care", money(care), "sum_money", money(live + care));
    }

    Row cash(Q q) {
        double in = mine("prestores", q).stream().filter(p -> p.l("type") == 1).mapToDouble(p -> p.d("money")).sum();
        double out = mine("prestores", q).stream().filter(p -> p.l("type") == 2).mapToDouble(p -> p.d("money")).sum();
        return m("income", money(in), "outlay", money(out), "sum_money", money(in - out));
    }

    // ---------------------------------------------------------------- notes, leave, face records, rounds

    /** A note as the feed shows it: bee is its author (editable 1 for the caller's own), pops and reds are names. */
    Row note(Q q, Row n) {
        Row u = find("users", n.get("user_id")), p = (Row) n.get("redpkg");
        List<Object> takers = list(n.get("takers"));
        List<Row> comments = list(n.get("comments")).stream().map(c -> ((Row) c).copy().set("editable", eq(((Row) c).get("user_id"), q.me.get("id")) ? 1L : 0L))
                .collect(Collectors.toList());
        return n.copy().set("bee", u == null ? m("fullname", "", "image", "") : user(u).set("editable", eq(u.get("id"), q.me.get("id")) ? 1L : 0L),
                "comments", comments, "pops", names(list(n.get("pops"))), "reds", names(takers.stream().map(t -> ((Row) t).get("user_id")).collect(Collectors.toList())),
                "redtype", p == null ? 0L : p.l("type"), "subtype", p != null && takers.size() < p.l("number") ? 1L : 0L);
    }

    String names(List<Object> ids) {
        return ids.stream().map(id -> find("users", id)).filter(x -> x != null).map(x -> x.s("realname")).collect(Collectors.joining(","));
    }

    /** What others did on the caller's notes (comments, and likes as "赞"), newest first; key names each one. */
    List<Row> moments(Q q) {
        List<Row> out = new ArrayList<>();
        for (Row n : by("notes", q, "user_id", q.me.get("id"))) {
            String life = !n.s("content").isEmpty() || n.s("images").isEmpty() ? n.s("content") : "image/" + n.s("images").split(",")[n.l("type") == 1 ? 1 : 0];
            for (Object c : list(n.get("comments")))
                if (!eq(((Row) c).get("user_id"), q.me.get("id")))
                    out.add(m("key", "c" + n.s("id") + "-" + ((Row) c).s("id"), "fullname", ((Row) c).s("fullname"), "image", find("users", ((Row) c).get("user_id")).s("img"), "updatetime", ((Row) c).s("time"),
                            "content_life", life, "content_comment", ((Row) c).s("content")));
            for (Object id : list(n.get("pops")))
                if (!eq(id, q.me.get("id")))
                    out.add(m("key", "p" + n.s("id") + "-" + key(id), "fullname", find("users", id).s("realname"), "image", find("users", id).s("img"), "updatetime", n.s("updatetime"),
                            "content_life", life, "content_comment", "赞"));
        }
        return sorted(out, newest("updatetime"));
    }

    /** How many of those the caller has not yet seen in her history. */
    long unseen(Q q) {
        return moments(q).stream().filter(x -> !list(q.me.get("moments_seen")).contains(x.s("key"))).count();
    }

    /** The history: all of those, marked seen. */
    List<Row> seen(Q q) {
        List<Row> all = moments(q);
        q.me.put("moments_seen", all.stream().map(x -> x.s("key")).collect(Collectors.toList()));
        return all;
    }

    Row redpkg(Row n) {
        if (n.get("redpkg") == null) throw new Fail(0, "该记录不是红包");
        return (Row) n.get("redpkg");
    }

    /** Takes fen from the caller's balance (in yuan). */
    void pay(Q q, long fen, String msg) {
        if (fen > Math.round(q.me.d("money") * 100)) throw new Fail(0, msg);
        q.me.put("money", num(round(q.me.d("money") - fen / 100.0)));
    }

    /** A leave, overdue once its return time has passed. */
    Row leave(Row l) {
        Row v = l.copy();
        if (l.s("status").equals("请假中") && !l.s("returntime").isEmpty() && l.s("returntime").compareTo(now()) < 0) v.put("status", "逾期未归");
        return v;
    }

    Row face(Q q) {
        return m("membername", q.req("membername", "请选择人员"), "mobile", q.s("mobile"), "type", q.req("type", "请选择人员类型"),
                "tag_ids", q.req("tag_ids", "请选择标签"), "verifyface", q.req("verifyface", "请录入头像"), "showface", q.s("verifyface"));
    }

    /** The day's round (type 1) or patrol (type 0), made with one check per point when first asked for. */
    Row round(Q q, long type, String date) {
        return where("inspect_records", q, r -> r.l("type") == type && r.s("record_date").equals(date)).stream().findFirst().orElseGet(() -> {
            Row r = insert("inspect_records", q, m("type", type, "record_date", date, "add_user", q.me.s("realname"), "add_time", now(), "status", 0L));
            for (Row p : by("inspect_points", q, "type", type))
                insert("inspect_checks", q, m("record_id", r.get("id"), "point_id", p.get("id"), "checked", "0", "status", "0"));
            return r;
        });
    }

    Row roundStats(Row r) {
        List<Row> checks = byKey("inspect_checks", "record_id", r.get("id"));
        long done = checks.stream().filter(c -> c.s("checked").equals("1")).count(), bad = checks.stream().filter(c -> c.s("status").equals("1")).count();
        return m("id", r.s("id"), "record_date", r.s("record_date"), "type", r.s("type"), "total", String.valueOf(checks.size()),
                "checked", String.valueOf(done), "errcount", String.valueOf(bad), "percent", String.valueOf(checks.isEmpty() ? 0 : (double) done / checks.size()));
    }

    Row check(Row c) {
        Row p = find("inspect_points", c.get("point_id"));
        return m("id", c.s("id"), "title", p.s("title"), "roomType", p.s("roomType"), "type", p.s("kind"), "checked", c.s("checked"),
                "status", c.s("status"), "add_user", c.s("add_user"), "add_time", c.s("add_time"), "roomRemark", c.s("roomRemark"));
    }

    // ---------------------------------------------------------------- pages

    Html html(String title, String lead, List<Row> rows, String... fields) {
        StringBuilder b = new StringBuilder("<p>" + lead + "</p><table>");
        for (Row r : rows) {
            b.append("<tr>");
            for (String f : fields) b.append("<td>").append(r.get(f) instanceof List ? gson.toJson(r.get(f)) : r.s(f)).append("</td>");
            b.append("</tr>");
        }
        return new Html(title, b.append("</table>").toString());
    }

    Object residentPage(Q q) {
        Row o = own("oldmen", q, q.req("oldman_id", "请选择老人"));
        Function<String, List<Row>> of = table -> by(table, q, table.equals("leaves") ? "oldmanId" : "oldman_id", o.get("id"));
        return switch ((int) q.l("type")) {
            case 2 -> html("消费记录", o.s("realname"), of.apply("payments"), "paytime", "total_money", "receive_way");
            case 3 -> html("用药记录", o.s("realname"), of.apply("drug_logs"), "createtime", "name", "status", "count");
            case 4 -> html("请假记录", o.s("realname"), of.apply("leaves"), "leavetime", "returntime", "status");
            case 6 -> html("生命体征", o.s("realname"), of.apply("vitals"), "time", "checker", "answers");
            default -> html("老人信息", o.s("realname"), List.of(o), "gender", "age", "areacode", "care_require", "ability", "in_time");
        };
    }
}
