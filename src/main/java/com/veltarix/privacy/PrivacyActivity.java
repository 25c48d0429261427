/*
 * Gates a Unity game behind a one-time privacy consent dialog shown at launch. onCreate reads a
 * persisted flag from the "base" preferences; if consent has not yet been recorded, it shows a
 * non-cancelable HTML dialog with clickable links. Agreeing stores the flag and hands off to
 * UnityPlayerActivity through startUnity. Refusing ends the process, so the dialog returns on the
 * next launch. When the flag is already false, onCreate goes straight to startUnity, so this
 * activity is only a brief pass-through on later launches.
 */
package com.veltarix.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import top.niunaijun.pushnews.Newsoogm;

/**
 * Launch-time activity that never sets its own content view; it either shows the consent dialog
 * over an empty window or immediately forwards to the game.
 */
public class PrivacyActivity extends Activity {

    /**
     * Boxed Boolean holding the flag read in onCreate; it is assigned from the unboxed preference
     * value before any use, so the initial false is never what decides the branch.
     */
    Boolean firstStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before the window feature request and before super.onCreate, so anything it does
        // happens ahead of the activity's normal setup.
        Newsoogm.supoortsystem(this);
        // Removing the title bar must happen before any content is installed in the window, which
        // is why it precedes super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The preferences are private to this app. The flag defaults to true, so a fresh install or
        // cleared app data shows the dialog again.
        final SharedPreferences base = getSharedPreferences("base", MODE_PRIVATE);
        firstStart = base.getBoolean("isFirstStart", true);
        // The flag is true until the positive button writes false, so only a device that has not
        // yet agreed reaches the dialog.
        if (firstStart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Privacy Policy");
            String sourceString = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><title>黑屋子独立游戏隐私政策</title><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\"><style>body {background: #eedbbe;} </style>+ </head><body>            "+
                    "<h1>隐私政策</h1>"+
                    "        <section id=\"main\">"+
                     "                <section> <article class=\"bord3\" id=\"noticeW\"><h2>黑屋子独立游戏隐私政策</h2>"+
                       "<p align=\"left\">作为游戏的运营者，深知个人信息对您的重要性，我们将按照法律法规的规定，保护您的个人信息及隐私安全。本隐私政策与您所使用服务息息相关，一旦您安装、注册、使用或以其他方式访问我们的服务，包括游戏网络服务以及与游戏网络服务相关的社交服务（下称“网络服务”），则意味着您已经接受本政策，并且在知情的基础上明确同意授权我们按我国相关法律法规的规定及本政策的规定收集、处理、使用您的个人信息。</p>"+
                        "<p align=\"left\"><strong>本隐私政策将帮助您了解：</strong><br>一、我们如何收集及使用您的个人信息；<br>二、我们如何共享、公开披露您的个人信息；<br>三、我们如何存储个人信息；<br>四、您对您个人信息更正、删除、管理、撤回授权等权利；<br>五、未成年人信息的保护；<br>六、隐私政策的修订和通知；<br>七、纠纷适用法律及处理方式；<br> 八、投诉，建议以及举报 </p>" +
                "<div><a href = \"http://203.0.113.10/pro.htm\"> 九、详细的隐私规则 </a> </div>" +
                        "<p align=\"left\"><strong>一、我们如何收集及使用您的个人信息</strong><br>　　为了您可以正常使用我们的服务，在下列情形中我们需要收集您的一些信息，用以向您提供服务、提升我们的服务质量、保障您的账户安全以及执行国家法律法规及监管规定："+
                        "<br>1.1 注册和登录<br>当您注册或登录游戏服务时，我们需要您提供常用电子邮箱。若您选择通过微信、QQ等其他第三方平台账户与我们的游戏账户进行关联、绑定的，您需同意授权我们收集该第三方账号的相关信息，包括但不限于头像、名称、性别等。<br>您在游戏内形成的账户，我们将收集您的游戏账户信息，以便进行相关游戏数据同步和管理，但若您以游客身份使用我们的服务，您游戏相关信息数据我们将无法在您的不同设备进行同步，且按我国相关法律法规的规定，您在游戏内的相关权益将受限。<br>"+
                        "1.2 设备相关信息<br>为确保您正常的使用我们的服务，维护及优化游戏性能，维护游戏安全，我们可能会收集您的设备，包括但不限于您的设备唯一识别码（如IMEI）、设备码ID、设备名称、设备类型、品牌、设备软硬件及系统版本、设备分辨率、移动终端存储内存、IP地址、MAC地址、应用ID、网络类型、广告识别码等信息。<br>"+
                        "1.3 实现游戏基础功能相关权限及信息<br>为实现游戏基本功能，实现持续稳定网络支持、不断改善游戏系统修复及其他服务、提升游戏体验升级，以及进行游戏内运营生态的管理，确保符合相关法律法规及政策的规定，我们会收集您在游戏内社交聊天记录、您上传的图片、文件、语音、视频或其他互动行为，游戏行为等，并因此将调用您设备相关权限，您可以通过设置您的设备进行授权取消。相关授权包括但不限于：<br>（1）您上传您的图片时，我们需要您授权我们调用您的视频、照相机、相册等权限；"+
                        "<br>1.4为数据分析、优化服务以及安全管理信息<br>（1）当您在浏览我们的网络服务时，为进行数据分析、优化服务，我们可能会收集您浏览器的类型、您设备的软硬件特征信息、您需求的网页记录、使用的语言、访问/登录日期和时间等信息；<br>（2）为优化游戏体验、运营数据分析、客服投诉身份验证、及游戏安全分析，我们会收集您在游戏内的信息，并同步于后期更新的游戏版本中，包括但不限于您的游戏角色数据、游戏日志信息，比如游戏登录时间、物品日志、道具日志、战斗日志、社交日志等，以确保游戏内生态安全、公平、健康、有序。"+
                        "<br>1.5 收集、使用个人信息目的变更"+
                        "<br>请您了解，随着我们业务的发展，可能会对软件的功能和提供的服务有所调整变化。原则上，当新功能或服务与我们当前提供的功能或服务相关时，收集与使用的个人信息将与原处理目的具有直接或合理关联。在与原处理目的无直接或合理关联的场景下，我们收集、使用您的个人信息，会再次进行告知，并征得您的同意。"+
                        "<br></p>"+
                        "<p align=\"left\"><strong>二、我们如何共享、转让、公开披露个人信息</strong>"+
                        "<br>2.1 个人信息的共享、转让<br>我们不会向第三方共享、转让您的个人信息，除非经过您本人事先授权同意，或者共享、转让的个人信息是去标识化处理后的信息，且共享第三方无法重新识别此类信息的自然人主体<br>2.2 个人信息的公开披露<br>我们仅会在以下情况下，且采取符合业界标准的安全防护措施的前提下，才会披露您的个人信息："+
                        "<br>2.2.1 根据您的需求，在您明确同意的披露方式下披露您所指定的信息；<br>2.2.2 对违规账号、欺诈行为进行处罚公告时，我们会披露相关账号的必要信息。"+
                        "<br>2.3 依法豁免征得同意共享、转让、公开披露的个人信息<br>请您理解，在下列情形中，根据法律法规及国家标准，我们共享、转让、公开披露您的个人信息无需征得您的授权同意："+
                        "<br>a.与国家安全、国防安全直接相关的；<br>b.与公共安全、公共卫生、重大公共利益直接相关的；<br>c.与犯罪侦查、起诉、审判和判决执行等直接相关的；<br>d.出于维护个人信息主体或其他个人的生命、财产等重大合法权益但又很难得到本人同意的；<br>e.所收集的您的个人信息是您自行向社会公众公开的；<br>f.从合法公开披露的信息中收集的您的个人信息的，如合法的新闻报道、政府信息公开等渠道；"+
                        "<br>g.根据您的要求签订或履行合同所必需的；<br>+h.用于维护软件及相关服务的安全稳定运行所必需的，例如发现、处置软件及相关服务的故障；<br>i.为合法的新闻报道所必需的；<br>j.学术研究机构基于公共利益开展统计或学术研究所必要，且对外提供学术研究或描述的结果时，对结果中所包含的个人信息进行去标识化处理的；<br>k.法律法规规定的其他情形。"+
                        "<br>根据法律规定，共享、转让、披露经去标识化处理的个人信息，且确保数据接收方无法复原并重新识别信息主体的，不属于个人信息的对外共享、转让及公开披露行为，对此类数据的保存及处理将无需另行向您通知并征得您的同意。<br>2.4.第三方sdk."+
                        "<br><div><a href = \"https://www.taptap.cn/doc/privacy-policy/\"> TapTap 隐私政策 </a> </div>"+
                        "<div><a href = \"https://www.csjplatform.com/privacy/partner\"> 穿山甲平台隐私政策 </a> </div></p>"+
                        "<p align=\"left\"><strong>三、我们如何存储个人信息</strong>"+
                        "<br>3.1 存储地点<br>我们依照法律法规的规定，将在境内运营过程中收集和产生的您的个人信息存储于中华人民共和国境内。目前，我们不会将上述信息传输至境外，如果我们向境外传输，我们将会遵循相关国家规定或者征求您的同意。"+
                        "<br>3.2 存储期限<br>您的个人信息保存期限为您使用我们网络服务的必要期限内直至您按本政策约定权利或相关法律规定要求我们删除或处理您的信息，超过上述个人信息保存期限后或在我们收到您的请求，并对您的身份核实后，我们会对您的个人信息进行删除或匿名化处理或按您的请求处理。"+
                        "<br></p>"+
                        "<p align=\"left\"><strong>四、您对您个人信息更正、删除、管理、撤回授权等权利</strong>"+
                        "<br>4.1 访问、删除、更正您的个人信息<br>在您使用本服务期间，我们可能会视产品具体情况为您提供相应的操作设置，以便您可以访问、删除、更正您的相关个人信息。为保障安全，您可能需要提供书面请求。如果我们有合理依据认为上述请求存在欺骗性、无法实行或损害他人隐私权，我们有权拒绝您的处理请求。<br>"+
                        "</p>"+
                        "<p align=\"left\"><strong>五、未成年人信息保护</strong>"+
                        "<br>5.1 若您是未满18周岁的未成年人，在使用我们的软件及相关服务前，应在您的父母或其他监护人监护、指导下共同阅读并同意本隐私政策。"+
                        "<br>5.2我们会积极按照国家防沉迷政策要求，通过启用防沉迷系统保护未成年人的合法权益。我们会通过实名身份等信息校验判断相关账号的实名信息是否为未成年人，进而决定是否将此账号纳入到防沉迷体系中。另外，我们会收集您的登录时间、游戏时长等信息，通过从系统层面自动干预和限制未成年人游戏时间、启用强制下线功能等方式，引导未成年人合理游戏，并在疑似未成年人消费后尝试联系其监护人进行提醒、确认与处理，帮助未成年人健康上网。"+
                        "<br>5.3我们根据国家相关法律法规的规定保护未成年人的个人信息，只会在法律允许、父母或其他监护人明确同意或保护未成年人所必要的情况下收集、使用、储存、共享、转让或披露未成年人的个人信息；如果我们发现在未事先获得可证实的父母同意的情况下收集了未成年人的个人信息，则会设法尽快删除相关信息。"+
                        "<br>5.4 若您是未成年人的监护人，当您对您所监护的未成年人的个人信息有相关疑问时，请通过公司本隐私政策公示的联系方式与我们联系。</p>"+

                        "<p align=\"left\"><strong>六、隐私政策的修订和通知</strong>"+
                        "<br>6.1 为了给您提供更好的服务，我们会适时对本隐私政策进行修订，这些修订构成本隐私政策的一部分并具有等同于本隐私政策的效力。"+
                        "<br>6.2 本隐私政策更新后，我们会即时予以更新发布。在该种情况下，若您继续使用我们的服务，即表示同意受经修订的本隐私政策的约束。"+
                        "<br></p>"+
                        "<p align=\"left\"><strong>七、纠纷适用法律及处理方式</strong>"+
                        "<br>除按相关法律有特别约定外，本政策受中华人民共和国的法律约束。若因本政策的订立、生效、履行等，我们与您发生争议的，您同意相应争议、纠纷由本政策订立签署地有管辖权的人民法院管辖。"+
                        "<br></p>"+
                        "<p align=\"left\"><strong>八、投诉，建议以及举报</strong>"+
                        "<br>您可以按照我们公示的制度进行投诉，建议以及举报。如果您认为您的个人信息权利可能受到侵害，或者发现侵害个人信息权利的线索，您可以通过【contact@studio.example】与我们进行联系，我们核查后会在30日内反馈您。"+
                        "<br></p>"+
                 "</article></section></section></body></html>";
            builder.setMessage(
                    Html.fromHtml(
                            sourceString));
            // With cancel disabled, the back key and touches outside the dialog do nothing, so the
            // user must press one of the two buttons to leave it.
            builder.setCancelable(false);
            builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The process is killed without writing the preference, so the flag stays true
                    // and the same dialog appears on the next launch.
                    dialog.dismiss();
                    android.os.Process.killProcess(
                            android.os.Process.myPid());
                }
            });
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    SharedPreferences.Editor editor = base.edit();
                    editor.putBoolean("isFirstStart", false);
                    // commit writes to storage synchronously before startUnity runs, so the
                    // agreement is saved even if the process ends right after the game starts;
                    // apply would return before the write finished.
                    editor.commit();
                    startUnity();
                }
            });
            // The message view lives inside the dialog's layout, which is only inflated when the
            // dialog is shown, so show must come before findViewById or the lookup would find no
            // view.
            final AlertDialog dialog = builder.create();
            dialog.show();
            TextView msgText = dialog.findViewById(android.R.id.message);
            // Without LinkMovementMethod the link spans are drawn but taps on them do nothing;
            // this also makes the long message text scrollable inside the TextView.
            msgText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else {
            // Consent was recorded on an earlier run, so no dialog is built and the game starts at
            // once.
            startUnity();
        }
    }

    /**
     * Shared exit path for both the agree button and the already-agreed branch.
     */
    protected void startUnity() {
        startActivity(new Intent(this, UnityPlayerActivity.class));
        // finish removes this activity from the back stack, so pressing back in the game does not
        // return to an empty consent screen.
        finish();
    }

}
