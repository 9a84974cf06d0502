package com.misanix.cloudcheckwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.cloudcheckwork.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The start command's runner (not part of the test command): launches SplashActivity against the
 * stand-in server, prints each screen's visible texts, toasts, dialogs and what the speech
 * stand-in says, and takes lines on standard input: "id=text" types the text into that view and
 * presses Enter, "id" clicks that view, "back" presses Back, "boot" sends BOOT_COMPLETED. The
 * run ends a few seconds after standard input closes, or on "quit". The app's stack traces go to
 * target/app-stderr.log.
 */
public class AppRunner extends AppTestBase {
    private static final String EOF = "\u0000eof";
    private String lastScreen = "";
    private int toasts, dialogs, speech;

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void run() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    lines.add(line.trim());
                }
            } catch (Exception ignored) {
            }
            lines.add(EOF);
        });
        reader.setDaemon(true);
        reader.start();
        system.launch(SplashActivity.class, null);
        while (true) {
            system.step(20);
            print();
            String line = lines.poll();
            if (line == null) {
                Thread.sleep(20);
                continue;
            }
            if (line.equals(EOF)) {
                system.runUntil(() -> { print(); return false; }, 5000);
                break;
            }
            if (line.equals("quit")) {
                break;
            }
            System.out.println("> " + line);
            try {
                command(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            system.runUntil(() -> { print(); return false; }, 1500);
        }
    }

    private void command(String line) {
        if (line.equals("back")) {
            Activity a = system.current();
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (line.equals("boot")) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        } else if (line.contains("=")) {
            String[] parts = line.split("=", 2);
            system.type(parts[0].trim(), parts[1]);
        } else if (!line.isEmpty()) {
            if (system.view(line) == null) {
                System.out.println("! no view " + line);
            } else {
                system.click(line);
            }
        }
    }

    private void print() {
        Activity a = system.current();
        if (a != null) {
            List<String> texts = new ArrayList<>();
            collect(a.getWindow().getDecorView(), texts);
            String screen = "[" + a.getClass().getSimpleName() + "] " + String.join(" | ", texts);
            if (!screen.replaceAll("\\d\\d:\\d\\d:\\d\\d", "").equals(lastScreen)) {
                lastScreen = screen.replaceAll("\\d\\d:\\d\\d:\\d\\d", "");
                System.out.println(screen);
            }
        }
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> open = ShadowDialog.getShownDialogs();
        for (; dialogs < open.size(); dialogs++) {
            List<String> texts = new ArrayList<>();
            collect(open.get(dialogs).getWindow().getDecorView(), texts);
            System.out.println("(dialog) " + String.join(" | ", texts));
        }
        List<ShadowLog.LogItem> said = ShadowLog.getLogsForTag("SpeechSynthesizer");
        for (; speech < said.size(); speech++) {
            System.out.println("(speaks) " + said.get(speech).msg);
        }
        for (Intent intent : system.systemIntents) {
            System.out.println("(system) opens " + intent.getAction());
        }
        system.systemIntents.clear();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0 || view instanceof android.widget.Button) {
                texts.add(text.length() > 0 ? text.toString() : "•");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
