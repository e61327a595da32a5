/*
 * Sends one plain-text mail off the main thread and reports success as a Boolean. doInBackground
 * builds a JavaMail session from the JVM's system properties with an authenticator, then addresses
 * the message from the sender to the recipient list. It hands the message to Transport.send. Any
 * exception, from address parsing to the send itself, is printed and turned into false.
 */
package app.net.task;

import android.os.AsyncTask;

import com.App.LiveCricketScore.utils.Constant;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails a report (the crash text) from Constant.senderMail to Constant.recipientMail. The SMTP
 * server is the one JavaMail's own settings name (mail.smtp.host, mail.smtp.port, mail.smtp.auth,
 * ...); with mail.smtp.auth set, it logs in as the sender with Constant.mailPassword. Run it with
 * execute().
 */
public class EmailTask extends AsyncTask<Void, Void, Boolean> {
    public String subject;
    public String body;

    public EmailTask(String subject, String body) {
        this.subject = subject;
        this.body = body;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            Properties settings = System.getProperties();
            // The authenticator is consulted only when the session needs credentials, that is,
            // when SMTP auth is enabled.
            Session session = Session.getInstance(settings, new javax.mail.Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(Constant.senderMail, Constant.mailPassword);
                }
            });
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(Constant.senderMail));
            // InternetAddress.parse accepts a comma-separated list, so recipientMail may name more
            // than one address.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(Constant.recipientMail));
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
