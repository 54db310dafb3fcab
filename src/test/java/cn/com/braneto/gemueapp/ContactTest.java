/*
 * Fills in and sends the contact form under Robolectric, checking its input checks, the mail that
 * reaches a stub server and the voice recording screen. contactForm opens the form on a fresh
 * start, and fill types the standard fields. Together they leave the activity and the form view in
 * fields the other helpers share. Mails are matched by the sender name each test types.
 */
package cn.com.braneto.gemueapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.braneto.gemueapp.braneto.ContactFragment;
import cn.com.braneto.gemueapp.braneto.VoiceActivity;
import stubserver.StubServer;

/** The contact form (index 23, as the product pages' and handbook's menus open it), typed and spoken. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    private MainActivity activity;
    private View form;

    private View contactForm(String name) throws Exception {
        activity = Phone.start();
        activity.onArticleSelected(23);
        return fill(name);
    }

    private View fill(String name) {
        // Idles first so the fragment opened just before is in place when its view is read.
        Phone.idle();
        form = Phone.screen(activity).getView();
        assertTrue(Phone.screen(activity) instanceof ContactFragment);
        Phone.type(form.findViewById(R.id.label_name), name);
        Phone.type(form.findViewById(R.id.label_email), "wang.li@client.example");
        Phone.type(form.findViewById(R.id.label_tel), "021 1234 5678");
        Phone.type(form.findViewById(R.id.label_city), "上海");
        // Clicking the message field opens a dialog offering voice or text input; fill returns its
        // voice button for callers that record.
        Phone.click(form.findViewById(R.id.label_msg));
        return ShadowDialog.getLatestDialog().findViewById(R.id.braneto_voice_btn);
    }

    private Map<String, String> mailFrom(String name) throws Exception {
        return Phone.waitFor(() -> {
            // The outbox is locked while it is streamed, as the stub server may add mails from
            // another thread. The first mail with the name is returned once one arrives.
            synchronized (StubServer.outbox) {
                return StubServer.outbox.stream().filter(m -> name.equals(m.get("name"))).findFirst().orElse(null);
            }
        });
    }

    private void submitAndExpect(String tip) {
        Phone.click(form.findViewById(R.id.submit));
        // Compares against the latest toast, so each check needs this click to show a toast.
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsATypedMessageAfterTheTips() throws Exception {
        contactForm("Typing Tester");
        Dialog chooser = ShadowDialog.getLatestDialog();
        Phone.click(chooser.findViewById(R.id.braneto_voice_text_btn));
        // Choosing text input makes the message field editable.
        assertTrue(form.findViewById(R.id.label_msg).isFocusable());
        Phone.click(form.findViewById(R.id.beijing));
        assertTrue(Phone.read(form).contains("北京办事处"));

        // The outbox size is kept to prove that three rejected submits send nothing. They fail in
        // this order: empty message, an address lacking a domain suffix, and a blank phone.
        int sent = StubServer.outbox.size();
        submitAndExpect("请输入留言");
        Phone.type(form.findViewById(R.id.label_msg), "DN50 隔膜阀的交货期？");
        Phone.type(form.findViewById(R.id.label_email), "wang.li@client");
        submitAndExpect("邮箱格式不正确");
        Phone.type(form.findViewById(R.id.label_email), "wang.li@client.example");
        Phone.type(form.findViewById(R.id.label_tel), " ");
        submitAndExpect("请输入电话");
        assertEquals(sent, StubServer.outbox.size());

        Phone.type(form.findViewById(R.id.label_tel), "021 1234 5678");
        // Sending finishes asynchronously, so the mail is awaited first and the success toast
        // after it.
        Phone.click(form.findViewById(R.id.submit));
        Map<String, String> mail = mailFrom("Typing Tester");
        assertEquals("DN50 隔膜阀的交货期？", mail.get("content"));
        assertEquals("021 1234 5678", mail.get("phone"));
        assertEquals("上海", mail.get("city"));
        Phone.waitFor(() -> "发送成功!".equals(ShadowToast.getTextOfLatestToast()));

        // Reset empties the fields, and close returns to the home screen.
        Phone.click(form.findViewById(R.id.reset));
        assertEquals("", ((TextView) form.findViewById(R.id.label_name)).getText().toString());
        Phone.click(form.findViewById(R.id.contact_close_btn));
        assertTrue(Phone.screen(activity) instanceof HomepageFragment);
    }

    @Test
    public void sendsARecordedMessageAsItsVoicePart() throws Exception {
        Phone.click(contactForm("Voice Tester"));
        // The voice button starts VoiceActivity; its intent is reused below to build every
        // recording screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Closing the voice screen while it records stops the recording: the sound level is no longer watched.
        for (int close : new int[] {R.id.braneto_return_voice_btn, R.id.braneto_complete_voice_btn}) {
            // Each pass opens a fresh recording and closes it with one button. It then waits until
            // no thread is running code of VoiceActivity or its inner classes, whose names start
            // with its own.
            Phone.click(recording(intent).findViewById(close));
            Phone.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                    .noneMatch(f -> f.getClassName().startsWith(VoiceActivity.class.getName())));
        }
        VoiceActivity voice = recording(intent);
        // The microphone: Robolectric's recorder captures nothing, so the sound goes into the file it opened.
        byte[] sound = "#!AMR\n spoken words".getBytes("UTF-8");
        // The bytes are appended to the recorder's output file while it records, so the voice that
        // is sent must equal exactly these bytes.
        Files.write(new File(Environment.getExternalStorageDirectory(), "braneto/braneto.amr").toPath(), sound, StandardOpenOption.APPEND);
        // A second click on record stops the recording; play and complete then finish the screen.
        Phone.click(voice.findViewById(R.id.braneto_record_voice_btn));
        Phone.click(voice.findViewById(R.id.braneto_play_voice_btn));
        Phone.click(voice.findViewById(R.id.braneto_complete_voice_btn));
        assertTrue(voice.isFinishing());

        // Back in the form, the text field is hidden and the label shows that a voice message is
        // attached. The mail carries the file name and its content in Base64.
        assertEquals(View.GONE, form.findViewById(R.id.label_msg).getVisibility());
        assertEquals("留言语音", ((TextView) form.findViewById(R.id.label_voice_msg)).getText().toString());
        Phone.click(form.findViewById(R.id.submit));
        Map<String, String> mail = mailFrom("Voice Tester");
        assertEquals("braneto.amr", mail.get("voice"));
        assertArrayEquals(sound, Base64.getDecoder().decode(mail.get("voice.base64")));
        // Away and Back: the form comes anew, and a typed message goes without the earlier recording.
        Phone.click(form.findViewById(R.id.contact_close_btn));
        // Leaving and coming back as in the selector tests gives a fresh form, and a text message
        // sent from it carries no voice field.
        activity.onArticleSelected(39);
        fill("Text Tester");
        Phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.braneto_voice_text_btn));
        Phone.type(form.findViewById(R.id.label_msg), "请回电");
        Phone.click(form.findViewById(R.id.submit));
        assertNull(mailFrom("Text Tester").get("voice"));
    }

    private static VoiceActivity recording(Intent intent) throws Exception {
        // setup runs create, start and resume. The record click then starts recording, and the
        // level view turning visible shows that it has begun.
        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class, intent).setup().get();
        Phone.click(voice.findViewById(R.id.braneto_record_voice_btn));
        View level = voice.findViewById(R.id.braneto_recorder_dialog_voice);
        Phone.waitFor(() -> level.getVisibility() == View.VISIBLE);
        return voice;
    }
}
