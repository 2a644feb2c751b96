/*
 * Holds the app's fixed user-interface texts in Korean and English, keyed by TextKey, and turns a
 * key plus optional arguments into display text. The static initializer runs once when the class
 * loads. It builds one map per language from 95 key/text pairs each, then a map from language code
 * to those two maps. Nothing writes to the maps after that. Callers get a code from
 * currentLanguage, which is "ko" for a Korean default locale and "en" otherwise, and pass it to
 * getString, which looks up the text and fills numbered placeholders. The single instance holds no
 * state of its own; all data lives in private static fields.
 */
package com.selsavik.seonhwahelper;

import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Final class with a private constructor and a public static instance, so every caller goes
 * through that one object. Its methods only read the static maps, which are complete before any
 * caller can reach the instance.
 */
public final class LocalStrings {
    /**
     * Shared entry point for lookups. It is created in a static field initializer, which runs
     * before the static block below. This is harmless because construction does nothing and the
     * maps are read only when a method is called.
     */
    public static final LocalStrings instance = new LocalStrings();
    /**
     * Korean texts by TextKey. Because the Map type is raw, getString casts each value it reads to
     * String.
     */
    private static final Map koStrings;
    /**
     * English texts by TextKey. They double as the fallback when the requested language has no map
     * or lacks a key, so this map is the one to keep complete.
     */
    private static final Map enStrings;
    /**
     * Language code to text map, holding exactly "ko" and "en". The codes are lowercase and match
     * what currentLanguage returns; any other code finds no map here.
     */
    private static final Map stringsByLanguage;
    /**
     * Compile-time constant, so javac copies the value 8 into every class that reads it, and those
     * classes must be recompiled if it changes. The ConnectWatchBody texts in both languages state
     * the length literally rather than through a placeholder, so they would need editing alongside
     * it.
     */
    public static final int linkCodeLength = 8;

    /**
     * Private so that no second instance can be made; access goes through instance.
     */
    private LocalStrings() {
    }

    /**
     * Returns only "ko" or "en", which are both keys in stringsByLanguage, so passing the result
     * to getString always finds a map.
     */
    public final String currentLanguage() {
        // Locale.getLanguage gives the lowercase language code without region, so a default of
        // Korean in Korea ("ko_KR") yields "ko". Any other language, for example "ja", yields
        // "en". areEqual compares with equals and tolerates null.
        return Intrinsics.areEqual(Locale.getDefault().getLanguage(), "ko") ? "ko" : "en";
    }

    // Falls back to English, then to the key's name; "{n}" is replaced by the n-th argument.
    public final String getString(String lang, TextKey textKey, Object... args) {
        // All three checks throw at once if the argument is null, before any lookup, so a null
        // lang never reaches the map lookups.
        Intrinsics.checkNotNullParameter(lang, "lang");
        Intrinsics.checkNotNullParameter(textKey, "k");
        Intrinsics.checkNotNullParameter(args, "args");
        // An unsupported code such as "fr" gives null here, and the lookup then falls through to
        // English.
        Map map = (Map) stringsByLanguage.get(lang);
        // The cast assumes every value in the per-language maps is a String, which the static
        // block guarantees.
        String found = map == null ? null : (String) map.get(textKey);
        if (found == null) {
            // Second try: the English text for the same key, used when the language map is missing
            // or lacks this key.
            found = (String) enStrings.get(textKey);
            if (found == null) {
                // Last resort: the enum constant's own name, for example "GoBtn" for
                // TextKey.GoBtn. The method therefore never returns null, but a text missing from
                // both maps shows up on screen as an identifier.
                found = textKey.name();
            }
        }
        String text = found;
        // i is the placeholder index for the current argument, so the first argument fills "{0}",
        // the second "{1}", and so on.
        int i = 0;
        // With no arguments the loop does nothing and the stored text is returned unchanged,
        // placeholders included. Extra arguments with no matching placeholder have no effect.
        for (Object arg : args) {
            int next = i + 1;
            // Plain-text replacement, not a regular expression, and case does not matter to it
            // (false means ignoreCase is off). Every occurrence of the placeholder is replaced.
            // Example: the English FileVersion text ends in "{0}"; called with the argument "1.2",
            // that "{0}" becomes "1.2". The passes run in order on the growing text, so an
            // argument whose own text contains "{1}" would be filled by the next pass. A null
            // argument throws at toString.
            text = StringsKt.replace(text, "{" + i + "}", arg.toString(), false);
            i = next;
        }
        // Result after all substitutions; any placeholder whose index was not supplied stays in
        // the text.
        return text;
    }

    static {
        // Korean texts are first built as named pairs and then copied into koPairs below. Only the
        // key in each pair matters for lookup; the array order affects only the map's iteration
        // order.
        Pair appName = TuplesKt.to(TextKey.AppName, "선화 워치 설치 도우미");
        Pair tagline = TuplesKt.to(TextKey.Tagline, "폰으로 내 갤럭시 워치에 선화를 넣어 드려요. 컴퓨터는 필요 없어요.");
        Pair lang = TuplesKt.to(TextKey.Lang, "English");
        // Do, Dont, Undo, Perm, File and Need entries form the introduction: a title pair followed
        // by numbered body lines per section.
        Pair doTitle = TuplesKt.to(TextKey.DoTitle, "✅ 이 앱이 하는 일");
        Pair do1 = TuplesKt.to(TextKey.Do1, "같은 Wi-Fi 안에 있는 «내 시계»를 찾아, «선화 워치» 앱 하나만 설치해요.");
        Pair do2 = TuplesKt.to(TextKey.Do2, "이 앱 안에 들어 있는 파일만 설치해요. 다른 파일은 설치할 수 없게 만들었어요.");
        Pair do3 = TuplesKt.to(TextKey.Do3, "설치가 끝나면 시계와의 연결을 끊고, 임시로 만든 열쇠도 바로 지워요.");
        Pair dontTitle = TuplesKt.to(TextKey.DontTitle, "🚫 이 앱이 하지 않는 일");
        Pair dont1 = TuplesKt.to(TextKey.Dont1, "연락처·사진·위치·마이크·카메라·저장공간에 접근하지 않아요. (그런 권한을 아예 요청하지 않아요.)");
        Pair dont2 = TuplesKt.to(TextKey.Dont2, "시계에 있는 다른 앱이나 데이터를 지우거나 바꾸지 않아요.");
        Pair dont3 = TuplesKt.to(TextKey.Dont3, "개인 정보를 인터넷으로 보내지 않아요. 계정·회원가입도 없어요.");
        Pair undoTitle = TuplesKt.to(TextKey.UndoTitle, "↩️ 언제든 되돌릴 수 있어요");
        Pair undo1 = TuplesKt.to(TextKey.Undo1, "시계에서 «무선 디버깅»을 끄면 연결이 바로 끊겨요.");
        Pair undo2 = TuplesKt.to(TextKey.Undo2, "선화 워치는 시계 설정 → 앱에서 다른 앱처럼 지울 수 있어요.");
        Pair undo3 = TuplesKt.to(TextKey.Undo3, "이 도우미 앱도 일반 앱처럼 삭제하면 흔적이 남지 않아요.");
        Pair permTitle = TuplesKt.to(TextKey.PermTitle, "🔎 이 앱이 쓰는 권한");
        Pair perm1 = TuplesKt.to(TextKey.Perm1, "네트워크 — 같은 Wi-Fi 안의 시계와 이야기하려고 써요.");
        Pair perm2 = TuplesKt.to(TextKey.Perm2, "이게 전부예요. 폰 설정 → 앱 → 이 앱 → 권한에서 직접 확인할 수 있어요.");
        Pair fileTitle = TuplesKt.to(TextKey.FileTitle, "🧾 설치할 파일");
        // FileVersion is the only entry, in either language, that holds a placeholder. Callers
        // must pass exactly one argument to get a filled text; with none, "{0}" is shown
        // literally.
        Pair fileVersion = TuplesKt.to(TextKey.FileVersion, "선화 워치 {0}");
        Pair fileHash = TuplesKt.to(TextKey.FileHash, "지문(SHA-256)");
        Pair fileHashNote = TuplesKt.to(TextKey.FileHashNote, "다운로드 페이지에 적힌 지문과 같은지 비교해 볼 수 있어요. 설치 직전에 앱이 한 번 더 확인해요.");
        Pair needTitle = TuplesKt.to(TextKey.NeedTitle, "📋 준비물");
        Pair need1 = TuplesKt.to(TextKey.Need1, "갤럭시 워치 4 이상(Wear OS 3 이상) · 폰은 Android 11 이상");
        Pair need2 = TuplesKt.to(TextKey.Need2, "폰과 시계가 같은 Wi-Fi에 연결되어 있어야 해요.");
        Pair need3 = TuplesKt.to(TextKey.Need3, "시간은 약 3분이에요. 시계를 충전기에 올려 두면 화면이 꺼지지 않아 더 쉬워요.");
        Pair startBtn = TuplesKt.to(TextKey.StartBtn, "시작하기");
        Pair startSub = TuplesKt.to(TextKey.StartSub, "마음이 바뀌면 언제든 그냥 앱을 닫으면 돼요. 아무것도 바뀌지 않아요.");
        // Step1 to Step3 entries each come as Title, Body and Hint, describing the preparation
        // steps on the watch in order.
        Pair prepTitle = TuplesKt.to(TextKey.PrepTitle, "시계를 준비해요");
        Pair prepIntro = TuplesKt.to(TextKey.PrepIntro, "시계에서 «개발자 옵션»을 잠깐 켜야 해요. 스토어 없이 앱을 넣는 데 안드로이드가 요구하는 정식 방법이에요.");
        Pair prepWhy = TuplesKt.to(TextKey.PrepWhy, "걱정 마세요 — 시계가 고장나거나 데이터가 지워지지 않아요. 끝나면 꺼도 되고, 이 화면이 각 단계가 잘 됐는지 알려 드려요.");
        Pair step1Title = TuplesKt.to(TextKey.Step1Title, "① 개발자 옵션 열기");
        Pair step1Body = TuplesKt.to(TextKey.Step1Body, "시계 설정 → 시계 정보 → 소프트웨어 정보 → «소프트웨어 버전»을 5번 연달아 누르세요. «개발자 모드가 켜졌어요»라고 나오면 성공이에요.");
        Pair step1Hint = TuplesKt.to(TextKey.Step1Hint, "메뉴 이름은 시계 종류·버전에 따라 조금 달라요. 비슷한 이름을 찾아 보세요.");
        Pair step2Title = TuplesKt.to(TextKey.Step2Title, "② 무선 디버깅 켜기");
        Pair step2Body = TuplesKt.to(TextKey.Step2Body, "시계 설정 → 개발자 옵션에서 «ADB 디버깅»을 켜고, 이어서 «무선 디버깅»을 켜세요. 시계가 Wi-Fi에 연결되어 있어야 해요.");
        Pair step2Hint = TuplesKt.to(TextKey.Step2Hint, "켜면 이 앱이 시계를 찾아서 아래에 초록색으로 알려 줘요.");
        Pair step3Title = TuplesKt.to(TextKey.Step3Title, "③ 새 기기와 페어링");
        Pair step3Body = TuplesKt.to(TextKey.Step3Body, "시계의 «무선 디버깅» 화면에서 «새 기기와 페어링»을 누르세요. 6자리 코드가 나타나요. 코드는 몇 분 뒤에 사라지니 이 화면을 그대로 두세요.");
        Pair step3Hint = TuplesKt.to(TextKey.Step3Hint, "코드 화면이 보이면 이 앱이 알아채고 아래 입력칸이 열려요.");
        // Status entries are short progress lines for finding the watch and detecting its pairing
        // screen.
        Pair statusSearching = TuplesKt.to(TextKey.StatusSearching, "시계를 찾는 중이에요…");
        Pair statusFoundConnect = TuplesKt.to(TextKey.StatusFoundConnect, "✓ 시계를 찾았어요 (무선 디버깅 켜짐)");
        Pair statusFoundPair = TuplesKt.to(TextKey.StatusFoundPair, "✓ 페어링 화면을 확인했어요");
        Pair statusNoPair = TuplesKt.to(TextKey.StatusNoPair, "③ 단계의 «새 기기와 페어링» 화면을 기다리는 중이에요…");
        Pair troubleTitle = TuplesKt.to(TextKey.TroubleTitle, "시계가 안 보이나요? 이렇게 확인해 보세요");
        Pair trouble1 = TuplesKt.to(TextKey.Trouble1, "폰과 시계가 같은 Wi-Fi인가요? (폰이 모바일 데이터만 쓰고 있지는 않나요?)");
        Pair trouble2 = TuplesKt.to(TextKey.Trouble2, "시계 화면을 켜 두세요. 화면이 꺼지면 시계가 Wi-Fi를 끊을 수 있어요.");
        Pair trouble3 = TuplesKt.to(TextKey.Trouble3, "시계 설정에서 «무선 디버깅»이 켜져 있는지 다시 봐 주세요.");
        Pair trouble4 = TuplesKt.to(TextKey.Trouble4, "공유기의 «기기 간 격리(AP 격리)»가 켜져 있으면 막힐 수 있어요. 집 Wi-Fi에서 해 보세요.");
        Pair codeTitle = TuplesKt.to(TextKey.CodeTitle, "시계에 나온 6자리 코드를 입력하세요");
        Pair codeHint = TuplesKt.to(TextKey.CodeHint, "코드는 몇 분 뒤에 바뀌어요. 틀리거나 늦으면 시계에서 «새 기기와 페어링»을 다시 누르세요.");
        Pair codeLabel = TuplesKt.to(TextKey.CodeLabel, "6자리 코드");
        // Manual entries label the fallback fields for typing the watch's address and ports by
        // hand. The IP address in ManualHost is only a sample shown to the user.
        Pair manualToggle = TuplesKt.to(TextKey.ManualToggle, "시계를 못 찾을 때: 주소 직접 입력");
        Pair manualHost = TuplesKt.to(TextKey.ManualHost, "시계 IP 주소 (예: 192.168.0.12)");
        Pair manualPort = TuplesKt.to(TextKey.ManualPort, "페어링 포트 («새 기기와 페어링» 창에 나온 포트)");
        Pair manualConnPort = TuplesKt.to(TextKey.ManualConnPort, "연결 포트 (무선 디버깅 화면의 «IP 주소 및 포트»)");
        Pair pairedNote = TuplesKt.to(TextKey.PairedNote, "✓ 시계와의 짝 맺기는 끝났어요. 바로 다시 시도할 수 있어요.");
        Pair goBtn = TuplesKt.to(TextKey.GoBtn, "연결하고 설치하기");
        Pair backBtn = TuplesKt.to(TextKey.BackBtn, "뒤로");
        // Work entries name the install stages in the order pair, connect, verify, install,
        // finish.
        Pair workTitle = TuplesKt.to(TextKey.WorkTitle, "설치하는 중이에요");
        Pair workAllow = TuplesKt.to(TextKey.WorkAllow, "시계 화면에 «허용할까요?» 같은 질문이 뜨면 «허용»을 눌러 주세요. 이 폰만 허용돼요.");
        Pair workPair = TuplesKt.to(TextKey.WorkPair, "시계와 짝 맺는 중");
        Pair workConnect = TuplesKt.to(TextKey.WorkConnect, "시계에 연결하는 중");
        Pair workVerify = TuplesKt.to(TextKey.WorkVerify, "설치 파일 확인하는 중");
        Pair workInstall = TuplesKt.to(TextKey.WorkInstall, "시계에 선화 워치 설치하는 중");
        Pair workDone = TuplesKt.to(TextKey.WorkDone, "마무리하는 중");
        Pair doneTitle = TuplesKt.to(TextKey.DoneTitle, "🎉 설치가 끝났어요!");
        Pair doneBody = TuplesKt.to(TextKey.DoneBody, "시계에 «선화 워치»가 들어갔어요. 이 앱이 쓴 임시 열쇠는 이미 지웠어요.");
        Pair openOnWatch = TuplesKt.to(TextKey.OpenOnWatch, "시계에서 선화 열기");
        Pair openedOnWatch = TuplesKt.to(TextKey.OpenedOnWatch, "시계 화면을 확인해 보세요 ✓");
        Pair connectWatchTitle = TuplesKt.to(TextKey.ConnectWatchTitle, "다음: 시계와 선화 연결하기");
        Pair connectWatchBody = TuplesKt.to(TextKey.ConnectWatchBody, "폰(또는 컴퓨터)에서 선화 사이트에 들어가 «8자리 연결 코드»를 만들고, 시계의 선화 화면에 입력하면 대화할 수 있어요.");
        Pair connectWatchBtn = TuplesKt.to(TextKey.ConnectWatchBtn, "연결 코드 만들러 가기");
        Pair cleanTitle = TuplesKt.to(TextKey.CleanTitle, "🧹 마무리 정리 (권장)");
        Pair clean1 = TuplesKt.to(TextKey.Clean1, "시계: 설정 → 개발자 옵션 → «무선 디버깅»을 끄세요. (ADB 디버깅과 개발자 옵션도 끄면 더 깔끔해요.)");
        Pair clean2 = TuplesKt.to(TextKey.Clean2, "이 도우미 앱은 이제 필요 없어요. 아래 버튼으로 앱 정보를 열어 «삭제»를 누르면 흔적 없이 지워져요.");
        Pair clean3 = TuplesKt.to(TextKey.Clean3, "폰에서 «출처를 알 수 없는 앱 설치»나 삼성 «자동 차단기»를 잠깐 바꾸셨다면 원래대로 돌려 놓으세요.");
        Pair appInfoBtn = TuplesKt.to(TextKey.AppInfoBtn, "이 앱 삭제하러 가기 (앱 정보)");
        Pair closeBtn = TuplesKt.to(TextKey.CloseBtn, "닫기");
        // Err entries are user-facing failure messages, one per kind of failure, plus ErrTitle as
        // a shared heading and ErrUnknown as the catch-all.
        Pair errTitle = TuplesKt.to(TextKey.ErrTitle, "앞으로 가지 못했어요");
        Pair errPair = TuplesKt.to(TextKey.ErrPair, "코드가 맞지 않거나 시간이 지나 사라졌어요. 시계에서 «새 기기와 페어링»을 다시 눌러 새 코드를 입력해 주세요.");
        Pair errNoConnect = TuplesKt.to(TextKey.ErrNoConnect, "페어링은 됐는데 시계의 연결 주소를 찾지 못했어요. 시계 화면을 켜고 무선 디버깅이 켜져 있는지 확인한 뒤 다시 시도해 주세요.");
        Pair errConnect = TuplesKt.to(TextKey.ErrConnect, "시계에 연결하지 못했어요. 같은 Wi-Fi인지, 시계 화면이 켜져 있는지 확인해 주세요. 시계에 «허용» 질문이 떴다면 허용해 주세요.");
        Pair errFile = TuplesKt.to(TextKey.ErrFile, "설치 파일이 예상과 달라서 안전을 위해 설치하지 않았어요. 이 앱을 다운로드 페이지에서 다시 받아 설치해 주세요.");
        Pair errInstall = TuplesKt.to(TextKey.ErrInstall, "시계에 설치하지 못했어요.");
        Pair errSig = TuplesKt.to(TextKey.ErrSig, "시계에 이미 다른 방식으로 설치된 «선화 워치»가 있어서 덮어쓸 수 없어요. 기존 앱을 지우고 다시 설치할 수 있어요(시계 안의 선화 연결은 다시 해야 해요).");
        Pair errTimeout = TuplesKt.to(TextKey.ErrTimeout, "시간이 너무 오래 걸려서 멈췄어요. 시계와 폰을 같은 Wi-Fi에 두고 다시 시도해 주세요.");
        Pair errOld = TuplesKt.to(TextKey.ErrOld, "이 폰은 Android 11 이상이어야 해요.");
        Pair errUnknown = TuplesKt.to(TextKey.ErrUnknown, "알 수 없는 문제가 생겼어요.");
        Pair retryBtn = TuplesKt.to(TextKey.RetryBtn, "다시 시도");
        Pair detailLabel = TuplesKt.to(TextKey.DetailLabel, "자세한 내용");
        Pair reinstallBtn = TuplesKt.to(TextKey.ReinstallBtn, "기존 앱 지우고 다시 설치");
        Pair reinstallAsk = TuplesKt.to(TextKey.ReinstallAsk, "시계의 기존 «선화 워치»를 지우고 새로 설치할까요? 시계 안의 선화 연결(로그인 상태)과 대화 기록은 사라져요.");
        Pair yes = TuplesKt.to(TextKey.Yes, "네, 지우고 설치");
        Pair no = TuplesKt.to(TextKey.No, "아니요");
        // Fixed length of 95. Every index from 0 to 94 is filled below, and the English array uses
        // the same size and order. Adding a key means growing both arrays and adding an entry to
        // each, or the new key falls back to English or to its name.
        Pair[] koPairs = new Pair[95];
        koPairs[0] = appName;
        koPairs[1] = tagline;
        koPairs[2] = lang;
        koPairs[3] = doTitle;
        koPairs[4] = do1;
        koPairs[5] = do2;
        koPairs[6] = do3;
        koPairs[7] = dontTitle;
        koPairs[8] = dont1;
        koPairs[9] = dont2;
        koPairs[10] = dont3;
        koPairs[11] = undoTitle;
        koPairs[12] = undo1;
        koPairs[13] = undo2;
        koPairs[14] = undo3;
        koPairs[15] = permTitle;
        koPairs[16] = perm1;
        koPairs[17] = perm2;
        koPairs[18] = fileTitle;
        koPairs[19] = fileVersion;
        koPairs[20] = fileHash;
        koPairs[21] = fileHashNote;
        koPairs[22] = needTitle;
        koPairs[23] = need1;
        koPairs[24] = need2;
        koPairs[25] = need3;
        koPairs[26] = startBtn;
        koPairs[27] = startSub;
        koPairs[28] = prepTitle;
        koPairs[29] = prepIntro;
        koPairs[30] = prepWhy;
        koPairs[31] = step1Title;
        koPairs[32] = step1Body;
        koPairs[33] = step1Hint;
        koPairs[34] = step2Title;
        koPairs[35] = step2Body;
        koPairs[36] = step2Hint;
        koPairs[37] = step3Title;
        koPairs[38] = step3Body;
        koPairs[39] = step3Hint;
        koPairs[40] = statusSearching;
        koPairs[41] = statusFoundConnect;
        koPairs[42] = statusFoundPair;
        koPairs[43] = statusNoPair;
        koPairs[44] = troubleTitle;
        koPairs[45] = trouble1;
        koPairs[46] = trouble2;
        koPairs[47] = trouble3;
        koPairs[48] = trouble4;
        koPairs[49] = codeTitle;
        koPairs[50] = codeHint;
        koPairs[51] = codeLabel;
        koPairs[52] = manualToggle;
        koPairs[53] = manualHost;
        koPairs[54] = manualPort;
        koPairs[55] = manualConnPort;
        koPairs[56] = pairedNote;
        koPairs[57] = goBtn;
        koPairs[58] = backBtn;
        koPairs[59] = workTitle;
        koPairs[60] = workAllow;
        koPairs[61] = workPair;
        koPairs[62] = workConnect;
        koPairs[63] = workVerify;
        koPairs[64] = workInstall;
        koPairs[65] = workDone;
        koPairs[66] = doneTitle;
        koPairs[67] = doneBody;
        koPairs[68] = openOnWatch;
        koPairs[69] = openedOnWatch;
        koPairs[70] = connectWatchTitle;
        koPairs[71] = connectWatchBody;
        koPairs[72] = connectWatchBtn;
        koPairs[73] = cleanTitle;
        koPairs[74] = clean1;
        koPairs[75] = clean2;
        koPairs[76] = clean3;
        koPairs[77] = appInfoBtn;
        koPairs[78] = closeBtn;
        koPairs[79] = errTitle;
        koPairs[80] = errPair;
        koPairs[81] = errNoConnect;
        koPairs[82] = errConnect;
        koPairs[83] = errFile;
        koPairs[84] = errInstall;
        koPairs[85] = errSig;
        koPairs[86] = errTimeout;
        koPairs[87] = errOld;
        koPairs[88] = errUnknown;
        koPairs[89] = retryBtn;
        koPairs[90] = detailLabel;
        koPairs[91] = reinstallBtn;
        koPairs[92] = reinstallAsk;
        koPairs[93] = yes;
        koPairs[94] = no;
        // mapOf builds a read-only map from the pairs. If a key appeared twice in the array, the
        // later text would win silently, so each key must appear once.
        koStrings = MapsKt.mapOf(koPairs);
        // Same 95 keys in the same index order as koPairs, which makes the two tables easy to
        // compare line by line.
        Pair[] enPairs = new Pair[95];
        enPairs[0] = TuplesKt.to(TextKey.AppName, "Seonhwa Watch Installer");
        enPairs[1] = TuplesKt.to(TextKey.Tagline, "Put Seonhwa on your Galaxy Watch using just your phone. No computer needed.");
        // Each language's Lang entry holds the name of the other language: "English" in Korean and
        // "한국어" here. This label therefore names the language you would switch to, not the current
        // one.
        enPairs[2] = TuplesKt.to(TextKey.Lang, "한국어");
        enPairs[3] = TuplesKt.to(TextKey.DoTitle, "✅ What this app does");
        enPairs[4] = TuplesKt.to(TextKey.Do1, "Finds your watch on the same Wi-Fi and installs one app only: “Seonhwa Watch”.");
        enPairs[5] = TuplesKt.to(TextKey.Do2, "Installs only the file bundled inside this app. It is built so it cannot install anything else.");
        enPairs[6] = TuplesKt.to(TextKey.Do3, "When it's done, it disconnects from the watch and deletes the temporary key it made.");
        enPairs[7] = TuplesKt.to(TextKey.DontTitle, "🚫 What this app does not do");
        enPairs[8] = TuplesKt.to(TextKey.Dont1, "It does not access your contacts, photos, location, microphone, camera or storage. (It doesn't even ask for those permissions.)");
        enPairs[9] = TuplesKt.to(TextKey.Dont2, "It does not delete or change any other app or data on your watch.");
        enPairs[10] = TuplesKt.to(TextKey.Dont3, "It does not send personal data over the internet. No account, no sign-up.");
        enPairs[11] = TuplesKt.to(TextKey.UndoTitle, "↩️ You can undo everything");
        enPairs[12] = TuplesKt.to(TextKey.Undo1, "Turn off “Wireless debugging” on the watch and the connection ends immediately.");
        enPairs[13] = TuplesKt.to(TextKey.Undo2, "Seonhwa Watch can be removed in the watch's Settings → Apps like any other app.");
        enPairs[14] = TuplesKt.to(TextKey.Undo3, "This helper can be uninstalled like a normal app and leaves nothing behind.");
        enPairs[15] = TuplesKt.to(TextKey.PermTitle, "🔎 Permissions this app uses");
        enPairs[16] = TuplesKt.to(TextKey.Perm1, "Network — to talk to your watch on the same Wi-Fi.");
        enPairs[17] = TuplesKt.to(TextKey.Perm2, "That's all. You can check it yourself in Settings → Apps → this app → Permissions.");
        enPairs[18] = TuplesKt.to(TextKey.FileTitle, "🧾 File to be installed");
        // English counterpart of the one placeholder text; keep "{0}" here if the wording changes,
        // or getString has nothing to fill.
        enPairs[19] = TuplesKt.to(TextKey.FileVersion, "Seonhwa Watch {0}");
        enPairs[20] = TuplesKt.to(TextKey.FileHash, "Fingerprint (SHA-256)");
        enPairs[21] = TuplesKt.to(TextKey.FileHashNote, "You can compare it with the fingerprint on the download page. The app checks it again right before installing.");
        enPairs[22] = TuplesKt.to(TextKey.NeedTitle, "📋 What you need");
        enPairs[23] = TuplesKt.to(TextKey.Need1, "Galaxy Watch 4 or newer (Wear OS 3+) · a phone with Android 11+");
        enPairs[24] = TuplesKt.to(TextKey.Need2, "Your phone and watch must be on the same Wi-Fi.");
        enPairs[25] = TuplesKt.to(TextKey.Need3, "It takes about 3 minutes. Placing the watch on its charger keeps the screen from turning off.");
        enPairs[26] = TuplesKt.to(TextKey.StartBtn, "Get started");
        enPairs[27] = TuplesKt.to(TextKey.StartSub, "If you change your mind, just close the app. Nothing has been changed.");
        enPairs[28] = TuplesKt.to(TextKey.PrepTitle, "Prepare your watch");
        enPairs[29] = TuplesKt.to(TextKey.PrepIntro, "You need to turn on “Developer options” on the watch for a moment. It's the official way Android lets you install an app without a store.");
        enPairs[30] = TuplesKt.to(TextKey.PrepWhy, "Don't worry — it won't break your watch or erase anything. You can turn it off afterwards, and this screen tells you whether each step worked.");
        enPairs[31] = TuplesKt.to(TextKey.Step1Title, "① Open Developer options");
        enPairs[32] = TuplesKt.to(TextKey.Step1Body, "On the watch: Settings → About watch → Software information → tap “Software version” 5 times in a row. “Developer mode has been enabled” means it worked.");
        enPairs[33] = TuplesKt.to(TextKey.Step1Hint, "Menu names vary a little by watch and version. Look for similar names.");
        enPairs[34] = TuplesKt.to(TextKey.Step2Title, "② Turn on Wireless debugging");
        enPairs[35] = TuplesKt.to(TextKey.Step2Body, "On the watch: Settings → Developer options → turn on “ADB debugging”, then “Wireless debugging”. The watch must be connected to Wi-Fi.");
        enPairs[36] = TuplesKt.to(TextKey.Step2Hint, "Once it's on, this app finds your watch and shows it in green below.");
        enPairs[37] = TuplesKt.to(TextKey.Step3Title, "③ Pair new device");
        enPairs[38] = TuplesKt.to(TextKey.Step3Body, "On the watch's “Wireless debugging” screen, tap “Pair new device”. A 6-digit code appears. It disappears after a few minutes, so leave that screen open.");
        enPairs[39] = TuplesKt.to(TextKey.Step3Hint, "When the code screen is showing, this app notices and unlocks the box below.");
        enPairs[40] = TuplesKt.to(TextKey.StatusSearching, "Looking for your watch…");
        enPairs[41] = TuplesKt.to(TextKey.StatusFoundConnect, "✓ Watch found (Wireless debugging is on)");
        enPairs[42] = TuplesKt.to(TextKey.StatusFoundPair, "✓ Pairing screen detected");
        enPairs[43] = TuplesKt.to(TextKey.StatusNoPair, "Waiting for the “Pair new device” screen from step ③…");
        enPairs[44] = TuplesKt.to(TextKey.TroubleTitle, "Can't see your watch? Check these");
        enPairs[45] = TuplesKt.to(TextKey.Trouble1, "Are the phone and watch on the same Wi-Fi? (Is the phone using only mobile data?)");
        enPairs[46] = TuplesKt.to(TextKey.Trouble2, "Keep the watch screen on. If it sleeps, the watch may drop its Wi-Fi.");
        enPairs[47] = TuplesKt.to(TextKey.Trouble3, "Check again that “Wireless debugging” is on in the watch settings.");
        enPairs[48] = TuplesKt.to(TextKey.Trouble4, "A router's “AP isolation” setting can block this. Try on your home Wi-Fi.");
        enPairs[49] = TuplesKt.to(TextKey.CodeTitle, "Enter the 6-digit code shown on the watch");
        enPairs[50] = TuplesKt.to(TextKey.CodeHint, "The code changes after a few minutes. If it's wrong or late, tap “Pair new device” on the watch again.");
        enPairs[51] = TuplesKt.to(TextKey.CodeLabel, "6-digit code");
        enPairs[52] = TuplesKt.to(TextKey.ManualToggle, "Can't find the watch: enter the address manually");
        // The sample address is literal display text for the input hint, not a default value used
        // anywhere in this class.
        enPairs[53] = TuplesKt.to(TextKey.ManualHost, "Watch IP address (e.g. 192.168.0.12)");
        enPairs[54] = TuplesKt.to(TextKey.ManualPort, "Pairing port (shown in the “Pair new device” window)");
        enPairs[55] = TuplesKt.to(TextKey.ManualConnPort, "Connection port (the “IP address & port” on the Wireless debugging screen)");
        enPairs[56] = TuplesKt.to(TextKey.PairedNote, "✓ Pairing with the watch is done. You can try again right away.");
        enPairs[57] = TuplesKt.to(TextKey.GoBtn, "Connect and install");
        enPairs[58] = TuplesKt.to(TextKey.BackBtn, "Back");
        enPairs[59] = TuplesKt.to(TextKey.WorkTitle, "Installing…");
        enPairs[60] = TuplesKt.to(TextKey.WorkAllow, "If the watch asks something like “Allow?”, tap “Allow”. Only this phone is allowed.");
        enPairs[61] = TuplesKt.to(TextKey.WorkPair, "Pairing with the watch");
        enPairs[62] = TuplesKt.to(TextKey.WorkConnect, "Connecting to the watch");
        enPairs[63] = TuplesKt.to(TextKey.WorkVerify, "Checking the install file");
        enPairs[64] = TuplesKt.to(TextKey.WorkInstall, "Installing Seonhwa Watch");
        enPairs[65] = TuplesKt.to(TextKey.WorkDone, "Finishing up");
        enPairs[66] = TuplesKt.to(TextKey.DoneTitle, "🎉 All done!");
        enPairs[67] = TuplesKt.to(TextKey.DoneBody, "“Seonhwa Watch” is now on your watch. The temporary key this app used has already been deleted.");
        enPairs[68] = TuplesKt.to(TextKey.OpenOnWatch, "Open Seonhwa on the watch");
        enPairs[69] = TuplesKt.to(TextKey.OpenedOnWatch, "Check your watch screen ✓");
        enPairs[70] = TuplesKt.to(TextKey.ConnectWatchTitle, "Next: link the watch to Seonhwa");
        // States the link-code length as a word rather than reading linkCodeLength, so the two can
        // drift apart if only one is changed.
        enPairs[71] = TuplesKt.to(TextKey.ConnectWatchBody, "On your phone (or computer) open the Seonhwa site, create an 8-digit link code, and type it on the watch's Seonhwa screen. Then you can talk.");
        enPairs[72] = TuplesKt.to(TextKey.ConnectWatchBtn, "Go create a link code");
        enPairs[73] = TuplesKt.to(TextKey.CleanTitle, "🧹 Tidy up (recommended)");
        enPairs[74] = TuplesKt.to(TextKey.Clean1, "Watch: Settings → Developer options → turn off “Wireless debugging”. (Turning off ADB debugging and Developer options too is even tidier.)");
        enPairs[75] = TuplesKt.to(TextKey.Clean2, "You don't need this helper any more. Use the button below to open App info and tap “Uninstall” — nothing is left behind.");
        enPairs[76] = TuplesKt.to(TextKey.Clean3, "If you temporarily changed “Install unknown apps” or Samsung's “Auto Blocker” on the phone, set it back.");
        enPairs[77] = TuplesKt.to(TextKey.AppInfoBtn, "Go uninstall this app (App info)");
        enPairs[78] = TuplesKt.to(TextKey.CloseBtn, "Close");
        enPairs[79] = TuplesKt.to(TextKey.ErrTitle, "Couldn't go further");
        enPairs[80] = TuplesKt.to(TextKey.ErrPair, "The code was wrong or has expired. Tap “Pair new device” on the watch again and enter the new code.");
        enPairs[81] = TuplesKt.to(TextKey.ErrNoConnect, "Pairing worked, but the watch's connection address wasn't found. Turn the watch screen on, make sure Wireless debugging is on, and try again.");
        enPairs[82] = TuplesKt.to(TextKey.ErrConnect, "Couldn't connect to the watch. Check that you're on the same Wi-Fi and the watch screen is on. If the watch asked “Allow?”, allow it.");
        enPairs[83] = TuplesKt.to(TextKey.ErrFile, "The install file isn't what was expected, so nothing was installed for your safety. Please download this app again from the download page.");
        enPairs[84] = TuplesKt.to(TextKey.ErrInstall, "Couldn't install on the watch.");
        enPairs[85] = TuplesKt.to(TextKey.ErrSig, "The watch already has a “Seonhwa Watch” installed another way, so it can't be overwritten. You can remove it and install again (you'll need to link the watch to Seonhwa again).");
        enPairs[86] = TuplesKt.to(TextKey.ErrTimeout, "It took too long and stopped. Keep the phone and watch on the same Wi-Fi and try again.");
        enPairs[87] = TuplesKt.to(TextKey.ErrOld, "This phone needs Android 11 or newer.");
        enPairs[88] = TuplesKt.to(TextKey.ErrUnknown, "Something unexpected went wrong.");
        enPairs[89] = TuplesKt.to(TextKey.RetryBtn, "Try again");
        enPairs[90] = TuplesKt.to(TextKey.DetailLabel, "Details");
        enPairs[91] = TuplesKt.to(TextKey.ReinstallBtn, "Remove old app and reinstall");
        enPairs[92] = TuplesKt.to(TextKey.ReinstallAsk, "Remove the existing “Seonhwa Watch” from the watch and install the new one? The watch's Seonhwa link (login state) and chat history will be erased.");
        enPairs[93] = TuplesKt.to(TextKey.Yes, "Yes, remove and install");
        enPairs[94] = TuplesKt.to(TextKey.No, "No");
        // English map, assigned before stringsByLanguage so that both language maps already exist
        // when the lookup table is built.
        enStrings = MapsKt.mapOf(enPairs);
        // Keys are the same lowercase codes that currentLanguage produces. Adding a language needs
        // a new text map and a new pair here, and currentLanguage must be able to return the new
        // code.
        stringsByLanguage = MapsKt.mapOf(TuplesKt.to("ko", koStrings), TuplesKt.to("en", enStrings));
    }
}
