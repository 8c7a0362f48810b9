package com.gmail.davideblade99.AWD.velocity;

import com.velocitypowered.api.plugin.Plugin;

/**
 * The class that the proxy loads
 */
@Plugin(id = AWDInfo.ID, name = AWDInfo.NAME, version = AWDInfo.VERSION, description = AWDInfo.DESCRIPTION, url = AWDInfo.WEBSITE, authors = {AWDInfo.AUTHOR})
public final class AWD
{
}
