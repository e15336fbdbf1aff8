package webview

/** The host api that script channels post through. */
class ChannelApi(val registry: ChannelRegistry)
