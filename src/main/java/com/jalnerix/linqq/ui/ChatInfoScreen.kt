/*
 * Shows a detail page for one chat. ChatInfoScreen reads a Chat from the launching intent and
 * shows a loading screen. On an IO coroutine it fetches the full chat, then fetches user or group
 * records depending on whether the chat is private, a basic group or a supergroup/channel. From
 * these it builds a subtitle and optional phone, username, invite link and bio strings, then swaps
 * the content on the UI thread to SplashChatInfoScreen, which passes a call action only for
 * private chats. SplashChatInfoScreen lays the strings out as a centered scrolling list that skips
 * empty fields, and ThumbnailChatPhoto loads the chat photo, downloading it through the shared
 * TgApi when it is not yet stored locally.
 */
package com.jalnerix.linqq.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.jalnerix.linqq.BaseActivity
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.ui.theme.LinqqTheme
import com.jalnerix.linqq.utils.tg.TgApi
import com.jalnerix.linqq.utils.tg.createCall
import com.jalnerix.linqq.utils.tg.getBasicGroup
import com.jalnerix.linqq.utils.tg.getBasicGroupFullInfo
import com.jalnerix.linqq.utils.tg.getChat
import com.jalnerix.linqq.utils.tg.getSupergroup
import com.jalnerix.linqq.utils.tg.getSupergroupFullInfo
import com.jalnerix.linqq.utils.tg.getUser
import com.jalnerix.linqq.utils.tg.getUserFullInfo
import com.jalnerix.linqq.utils.utilities
import com.jalnerix.linqq.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.drinkless.tdlib.TdApi
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material3.Button
import androidx.wear.compose.material3.ButtonDefaults
import androidx.wear.compose.material3.ScrollIndicator
import androidx.wear.compose.material3.Text
import coil.compose.rememberAsyncImagePainter
import com.jalnerix.linqq.ViewActivity
import com.jalnerix.linqq.model.tgFile
import com.jalnerix.linqq.ui.main.LinkText
import com.jalnerix.linqq.ui.main.MainCard
import com.jalnerix.linqq.utils.tg.downloadFile

/**
 * Activity holding the chat and API handle that onCreate assigns before starting init, which reads
 * both.
 */
class ChatInfoScreen : BaseActivity() {
    /**
     * Set from the intent extra "chat" in onCreate; init returns without doing anything if it is
     * still null.
     */
    private var chat: Chat? = null
    /**
     * Copied from TgApiManager.tgApi in onCreate; init dereferences it with !!, so init must run
     * only after onCreate has assigned it.
     */
    private var tgApi: TgApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placeholder content shown while the chat details are loading
        setContent {
            LinqqTheme {
                SplashLoadingScreen()
            }
        }
        tgApi = TgApiManager.tgApi

        // The caller must put a parcelable Chat under the key "chat"; without it the activity
        // closes immediately and no loading work is started.
        chat = intent.getParcelableExtra("chat")
        if (chat == null) {
            finish()
            return
        }

        // Lookups run on Dispatchers.IO inside lifecycleScope, so they are cancelled when the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try{
                init()
            }catch (e: Exception) {
                // The error screen replaces content, so it is posted back to Dispatchers.Main; an
                // exception with no message shows an empty string.
                launch(Dispatchers.Main) {
                    setContent {
                        LinqqTheme {
                            ErrorScreen(message = e.message ?: "",
                                onRetry = {
                                    lifecycleScope.launch(Dispatchers.IO) {
                                        // A retry that fails again leaves this error screen up
                                        try { init() } catch (_: Exception) { }
                                    }
                                })
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the display strings and replaces the screen content. The per-type lookups are wrapped
     * in runBlocking, so they run one after another on the calling IO thread. Each string starts
     * empty and is appended to at most once, so a string left empty means SplashChatInfoScreen
     * hides that field.
     */
    suspend fun init(){
        // Local copy shadows the field so the non-null value stays stable for the call lambda
        // built at the end.
        val chat = chat ?: return

        val tgApi = tgApi!!
        // A chat that cannot be fetched fails here, where onCreate's error screen catches it
        val chatObject = getChat(tgApi, chat.id)!!

        // The subtitle shown under the chat name; each handled chat type overwrites it, and any
        // other type keeps Unknown.
        var title = getString(R.string.Unknown)
        var invitelink = ""
        var phone = ""
        var username = ""
        var userbio = ""
        var bioText = ""

        // The chat type decides which extra records are fetched and which strings get filled.
        val type = chatObject.type
        when (type) {
            is TdApi.ChatTypePrivate -> {
                title = getString(R.string.Private_Chat)
                // The user and the full info are both fetched before either is checked. If the
                // user is null, the title stays Private_Chat and no phone, username or bio is
                // shown.
                val user = runBlocking { getUser(tgApi, type.userId) }
                val userFullInfo = runBlocking { getUserFullInfo(tgApi, type.userId) }
                if (user != null) {
                    when (user.type) {
                        is TdApi.UserTypeBot -> {
                            // Bots show only Bot and their first active username; phone number and
                            // bio are not read for bots.
                            title = getString(R.string.Bot)
                            if (user.usernames != null)
                                // The first active username is prefixed with "@", for example
                                // "examplebot" becomes "@examplebot".
                                username += "@" + user.usernames?.activeUsernames?.get(0)
                        }
                        else -> {
                            when (val userStatus = user.status) {
                                is TdApi.UserStatusOnline -> title =
                                    getString(R.string.Online)
                                is TdApi.UserStatusEmpty -> title =
                                    getString(R.string.Unknown)
                                is TdApi.UserStatusRecently -> title =
                                    getString(R.string.Lately)
                                is TdApi.UserStatusLastWeek -> title =
                                    getString(R.string.Last_week)
                                is TdApi.UserStatusLastMonth -> title =
                                    getString(R.string.Last_month)
                                is TdApi.UserStatusOffline -> {
                                    // A positive wasOnline is formatted into "last seen" plus a
                                    // date; zero or below falls back to the plain Offline string.
                                    title =
                                     if (userStatus.wasOnline > 0) {
                                            getString(R.string.last_seen) + " " + utilities.formatTimestampToDateAndIntuitive(
                                                this,
                                                userStatus.wasOnline
                                            )
                                        } else
                                            getString(R.string.Offline)
                                }

                            }
                            // The phone number is stored without a plus sign, so "+" is prepended;
                            // an empty number leaves phone empty and its card hidden.
                            if (user.phoneNumber != "") phone += "+" + user.phoneNumber
                            if (user.usernames != null) username += "@" + user.usernames?.activeUsernames?.get(0)

                            // The bio is read through nested null checks, and only its text is
                            // kept; any formatting on the bio is dropped.
                            if (userFullInfo != null) {
                                val bio = userFullInfo.bio
                                if (bio != null) {
                                    val text = bio.text
                                    if (text != null) {
                                        bioText = text
                                    }
                                }
                            }
                            if (bioText.isNotEmpty()) userbio += bioText
                        }
                    }
                }
            }

            is TdApi.ChatTypeBasicGroup -> {
                // Default subtitle, replaced by the member count once the group record loads; for
                // example, 12 members gives "12 " followed by the Member string.
                title = getString(R.string.Group_Chat)

                val basicGroup =
                    runBlocking { getBasicGroup(tgApi, type.basicGroupId) }
                if (basicGroup != null) {
                    title =
                        basicGroup.memberCount.toString() + " " + getString(R.string.Member)
                }
                val basicGroupFullInfo = runBlocking {
                    getBasicGroupFullInfo(
                        tgApi, type.basicGroupId
                    )
                }
                if (basicGroupFullInfo != null) {
                    // The invite link is appended only when the link object exists and its text is
                    // non-empty.
                    if (basicGroupFullInfo.inviteLink != null) {
                        if (basicGroupFullInfo.inviteLink?.inviteLink != "") invitelink += basicGroupFullInfo.inviteLink?.inviteLink
                    }
                    // A non-empty group description becomes the text of the bio card.
                    if (basicGroupFullInfo.description != "") userbio += basicGroupFullInfo.description
                }
            }

            is TdApi.ChatTypeSupergroup -> {
                title = getString(R.string.Supergroup_Chat)
                val superGroup =
                    runBlocking { getSupergroup(tgApi, type.supergroupId) }
                // Channels are supergroups flagged isChannel and show a subscriber count, while
                // other supergroups show a member count; if the record is missing, the title stays
                // Channel or Supergroup_Chat.
                if (type.isChannel) {
                    title = getString(R.string.Channel)
                    if (superGroup != null) {
                        title =
                            superGroup.memberCount.toString() + " " + getString(R.string.Subscribers)
                    }
                } else if (superGroup != null) {
                    title =
                        (superGroup.memberCount.toString() + " " + getString(R.string.Member))
                }

                if (superGroup != null) {
                    if(superGroup.usernames != null)
                        // Supergroups show their first active username as a full t.me URL rather
                        // than the "@" form used for users.
                        username += "https://t.me/" + superGroup.usernames?.activeUsernames?.get(0)
                    // Full info, and therefore the description, is fetched only when the
                    // supergroup record itself was found.
                    val superGroupFullInfo =
                        runBlocking { getSupergroupFullInfo(tgApi, type.supergroupId) }
                    if (superGroupFullInfo != null)
                        if (superGroupFullInfo.description != "") userbio += superGroupFullInfo.description

                }
            }
        }

        // Only private chats get a call callback; for groups and channels onVoiceCall stays null
        // and the call button is left out.
        if(type is TdApi.ChatTypePrivate){
            // setContent must run on the main thread, while init runs on the IO dispatcher started
            // from onCreate.
            runOnUiThread {
                setContent {
                    LinqqTheme {
                        SplashChatInfoScreen(chatObject, title, invitelink, phone, username, userbio) {
                            // The call uses the id of the Chat taken from the intent.
                            createCall(tgApi, chat.id)
                        }
                    }
                }
            }
        }
        else{
            runOnUiThread {
                setContent {
                    LinqqTheme {
                        SplashChatInfoScreen(chatObject, title, invitelink, phone, username, userbio)
                    }
                }
            }
        }
    }
}

/**
 * Lays out the chat details as one centered LazyColumn: avatar, title, subtitle, then a card for
 * each of phone, username, invite link and bio that is non-empty, then a call button only when
 * onVoiceCall is given.
 */
@Composable
fun SplashChatInfoScreen(chatObject: TdApi.Chat, subtitle:String,invitelink:String,phone:String,username:String,userbio:String,onVoiceCall: (() -> Unit)? = null){
    val context = LocalContext.current
    // Shared by the LazyColumn and the ScrollIndicator so the indicator follows the list's scroll
    // position.
    val listState = rememberLazyListState()


    Column(modifier = Modifier.fillMaxSize()) {
        LazyColumn(    modifier = Modifier.fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {
            item { Spacer(modifier = Modifier.height(10.dp)) }
            item {
                // An 80 dp blue circle that backs the avatar, so a photo still loading shows as a
                // plain colored disc.
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF2196F3))
                ){
                    if(chatObject.photo!=null){
                        // The photo is requested at 120 dp inside the 80 dp clipped box, so its
                        // edges are cropped by the circle. Tapping it opens ViewActivity with the
                        // big photo wrapped as a tgFile under the key "file".
                        ThumbnailChatPhoto(chatObject.photo!!.big, size = 120, chatObject.title, {

                            context.startActivity(Intent(context,ViewActivity::class.java).putExtra("file", tgFile(chatObject.photo!!.big)))})

                    }
                    else{
                        // Placeholder when the chat has no photo

                        Text(
                            text = "U",
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                            fontSize = 32.sp
                        )
                    }                }
            }
            item { Spacer(modifier = Modifier.height(10.dp)) }
            item{
                Box(){
                    Text(text = chatObject.title,style = MaterialTheme.typography.titleMedium)

                }
            }
            item { Spacer(modifier = Modifier.height(10.dp)) }
            item{
                Box(){
                    Text(text = subtitle,color= Color.Gray, style = MaterialTheme.typography.titleMedium)

                }
            }
            item { Spacer(modifier = Modifier.height(10.dp)) }

            // Each optional field becomes a list item only when its string is non-empty, so no
            // blank card is drawn.
            if(phone!="")
                item{
                    Box(){
                        MainCard({
                            Column(){
                                Text(  text = stringResource(id = R.string.Phone_Number),
                                    color = Color.Gray,
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Start)
                                SelectionContainer {
                                    // SelectionContainer lets the user select and copy the text,
                                    // and tapped links inside it are passed to utilities.urlHandle
                                    // with the current context.
                                    LinkText(
                                        text =phone ,
                                        color = Color.White,
                                        fontSize =MaterialTheme.typography.titleMedium,
                                        onLinkClick = {url->
                                            utilities.urlHandle(url,context)
                                        })
                                }

                            }
                        },"chat",{})
                    }
                }



            // Holds either "@name" for users and bots or a full link for public supergroups, as
            // built in init.
            if(username!="")
                item{
                    Box(){
                        MainCard({
                            Column(){
                                Text(  text = stringResource(id = R.string.username),
                                    color = Color.Gray,
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Start)
                                SelectionContainer {
                                    LinkText(
                                        text = username,
                                        color = Color.White,
                                        fontSize =MaterialTheme.typography.titleMedium,
                                        onLinkClick = {url->
                                            utilities.urlHandle(url,context)
                                        })
                                }

                            }
                        },"chat",{})
                    }
                }

            // Filled only for basic groups whose full info carries a non-empty invite link.
            if(invitelink!="")
                item{
                    Box(){
                        MainCard({
                            Column(){
                                Text(  text = stringResource(id = R.string.Invite_Link),
                                    color = Color.Gray,
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Start)
                                SelectionContainer {
                                    LinkText(
                                        text = invitelink,
                                        color = Color.White,
                                        fontSize =MaterialTheme.typography.titleMedium,
                                        onLinkClick = {url->
                                            utilities.urlHandle(url,context)
                                        })
                                }                            }
                        },"chat",{})
                    }
                }

            // Holds a user's bio or a group's description, depending on the chat type.
            if(userbio!="")
                item{
                    Box(){
                        MainCard({
                            Column(){
                                Text(  text = stringResource(id = R.string.bio),
                                    color = Color.Gray,
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Start)
                                SelectionContainer {
                                    LinkText(
                                        text = userbio,
                                        color = Color.White,
                                        fontSize =MaterialTheme.typography.titleMedium,
                                        onLinkClick = {url->
                                            utilities.urlHandle(url,context)
                                        }

                                    )
                                }
                            }
                        },"chat",{})
                    }
                }

            item { Spacer(modifier = Modifier.height(10.dp)) }

            // onVoiceCall is non-null only for private chats, as passed by init.
            if (onVoiceCall != null) {
                item {
                    Button(
                        onClick = onVoiceCall,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF2979FF)
                        ),
                        content = ComposableSingletonsChatInfoScreenKt.callIcon
                    )
                }
            }

            item { Spacer(modifier = Modifier.height(10.dp)) }
        }
    }
    // A separate full-size Box emitted after the Column draws the indicator over the list at its
    // right edge.
    Box(modifier = Modifier.fillMaxSize()) {
        ScrollIndicator(
            state = listState,
            modifier = Modifier.align(Alignment.CenterEnd),


            )
    }


}


/**
 * Shows a TDLib file as a circular image of the given size. While no local path is known, it shows
 * the title's first letter, or nothing if the title is empty. It is clickable only when a callback
 * is given.
 */
@Composable
fun ThumbnailChatPhoto(
    thumbnail: TdApi.File,
    size:Int = 45,
    title:String = "",
    callback: (() -> Unit)? = null
) {
    // Null until a local file path is known; each change rebuilds the painter with the new path.
    var imagePath by remember { mutableStateOf<String?>(null) }
    val painter = rememberAsyncImagePainter(imagePath)

    // Start download automatically
    LaunchedEffect(thumbnail.id) {
        // An already-downloaded file is used straight away and no download is started; the effect
        // reruns only when thumbnail.id changes.
        if (thumbnail.local.isDownloadingCompleted) {
            imagePath = thumbnail.local.path
        } else {
            // Start downloading in the background
            try {
                // The path is set only when the download reports success, so a failed download
                // keeps the letter placeholder. An exception thrown while starting the download,
                // including a null tgApi, is caught and printed.
                TgApiManager.tgApi!!.downloadFile(thumbnail, callback = { success,filePath->
                   if(success){
                       imagePath=filePath
                   }

                })
            } catch (e: Exception) {
                println("Download error: ${e.message}")
            }
        }
    }

    // The size parameter sets the clipped box, and the click modifier is added only when callback
    // is non-null.
    Box(
        modifier = Modifier
            .size(size.dp)
            .clip(CircleShape) // Make the image circular
            .then(
                if (callback != null) Modifier.clickable(onClick = callback)
                else Modifier
            ),
    ) {
        if (imagePath != null) {
            Image(
                painter = painter,
                contentDescription = "Thumbnail",
                modifier = Modifier.clip(CircleShape) // Apply circular mask to the image
            )
        } else if(title!="") {
            // The fallback circle is 35 dp whatever size was requested, showing the title's first
            // character uppercased, for example "linqq" gives "L".
            Surface(modifier = Modifier.size(35.dp), shape = CircleShape, color = Color(0xFF55A6EE)) {
                Box(contentAlignment = Alignment.Center) {
                    Text(color = Color.White,
                        text = title[0].toString().uppercase(), fontSize = 18.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

    }
}
