package webview

/** A page's script channel, posting through [api]. */
class ScriptChannel(val api: ChannelApi)
