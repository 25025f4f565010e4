package com.jalnerix.linqq.ui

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
import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.ViewActivity
import com.jalnerix.linqq.model.tgFile
import com.jalnerix.linqq.ui.main.LinkText
import com.jalnerix.linqq.ui.main.MainCard
import com.jalnerix.linqq.utils.tg.downloadFile
import com.jalnerix.linqq.utils.utilities
import org.drinkless.tdlib.TdApi

/**
 * Chat details screen. Each of phone, username, invitelink and userbio is shown as its own card
 * only when it is not an empty string.
 */
@Composable
fun SplashChatInfoScreen(chatObject: TdApi.Chat, subtitle:String,invitelink:String,phone:String,username:String,userbio:String,onVoiceCall: (() -> Unit)? = null){
    val context = LocalContext.current
    // Shared by the list and the ScrollIndicator below, so the indicator follows this list's
    // scroll position.
    val listState = rememberLazyListState()


    Column(modifier = Modifier.fillMaxSize()) {
        LazyColumn(    modifier = Modifier.fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {
            item { Spacer(modifier = Modifier.height(10.dp)) }
            item {
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF2196F3))
                ){
                    if(chatObject.photo!=null){
                        // Tapping the photo opens ViewActivity with the full-size file passed as
                        // the "file" extra.
                        ThumbnailChatPhoto(chatObject.photo!!.big, size = 120, chatObject.title, {

                            val displayTGMedia= Intent(context,ViewActivity::class.java)
                            val file= tgFile(chatObject.photo!!.big)

                            displayTGMedia.putExtra("file", file)
                            context.startActivity(displayTGMedia)})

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

            // An empty string means the value is absent, and the whole item is left out rather
            // than shown blank.
            if(phone!="")
                item{
                    Box(){
                        MainCard({
                            Column(){
                                Text(  text = stringResource(id = R.string.Phone_Number),
                                    color = Color.Gray,
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Start)
                                // Lets the value be selected and copied, while links inside it are
                                // still routed to utilities.urlHandle.
                                SelectionContainer {
                                    LinkText(
                                        text =phone ,
                                        color = Color.White,
                                        fontSize =MaterialTheme.typography.titleMedium,
                                        onLinkClick = {urlToButton->
                                            utilities.urlHandle(urlToButton,context)
                                        })
                                }

                            }
                        },"chat",{})
                    }
                }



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
                                        onLinkClick = {urlToButton->
                                            utilities.urlHandle(urlToButton,context)
                                        })
                                }

                            }
                        },"chat",{})
                    }
                }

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
                                        onLinkClick = {urlToButton->
                                            utilities.urlHandle(urlToButton,context)
                                        })
                                }                            }
                        },"chat",{})
                    }
                }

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
                                        onLinkClick = {urlToButton->
                                            utilities.urlHandle(urlToButton,context)
                                        }

                                    )
                                }
                            }
                        },"chat",{})
                    }
                }

            item { Spacer(modifier = Modifier.height(10.dp)) }

            // The call button exists only when the caller supplies a voice-call handler.
            if (onVoiceCall != null) {
                item {
                    Button(
                        onClick = onVoiceCall,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF2979FF)
                        )
                    ) { }
                }
            }

            item { Spacer(modifier = Modifier.height(10.dp)) }
        }
    }
    // Drawn after the list so the indicator sits at the right edge over the content.
    Box(modifier = Modifier.fillMaxSize()) {
        ScrollIndicator(
            state = listState,
            modifier = Modifier.align(Alignment.CenterEnd),


            )
    }


}


/**
 * Circular chat photo of the given size in dp. It downloads the file through TgApiManager if
 * needed and shows the title's first letter until a path is available.
 */
@Composable
fun ThumbnailChatPhoto(
    thumbnail: TdApi.File,
    size:Int = 45,
    title:String = "",
    callback: (() -> Unit)? = null
) {
    // Stays null until a local path is known. The painter is built from it anyway, but the Image
    // is composed only once the path is set.
    var imagePath by remember { mutableStateOf<String?>(null) }
    val painter = rememberAsyncImagePainter(imagePath)

    // Start download automatically
    LaunchedEffect(thumbnail.id) {
        // A file already fully on disk is used straight from its local path without asking TDLib
        // to fetch it.
        if (thumbnail.local.isDownloadingCompleted) {
            imagePath = thumbnail.local.path
        } else {
            // Start downloading in the background
            try {
                // The path is set only on success. After a failed download imagePath stays null
                // and the box keeps showing the initial-letter fallback, or nothing when title is
                // empty.
                TgApiManager.tgApi!!.downloadFile(thumbnail, callback = { success,Filepath->
                   if(success){
                       imagePath=Filepath
                   }

                })
            } catch (e: Exception) {
                // Any exception is logged and swallowed, including the NullPointerException from
                // tgApi!! when the manager has no instance. The thumbnail then keeps its fallback
                // instead of crashing the screen.
                println("Download error: ${e.message}")
            }
        }
    }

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
            // Fallback avatar: the first letter of the title. title[0] is safe only because of the
            // empty check above. The circle is always 35 dp, whatever size is passed.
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
