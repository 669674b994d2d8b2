package ru.pelraro.config.dto

import github.ankushsachdeva.emojicon.Sticker
import github.ankushsachdeva.emojicon.StickersGroup
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract the sticker packs from DTO: one group per pack, named by the pack, with its stickers'
 * ids. The packs give no sticker addresses.
 */
class DTOStickersMapper : DTOMapper<List<DTOConfiguration.Config.StickerPack>?, List<StickersGroup>> {
    override fun map(from: List<DTOConfiguration.Config.StickerPack>?): List<StickersGroup> =
            from.orEmpty().map { pack ->
                StickersGroup(pack.packName, pack.stickers.orEmpty().map { Sticker(null, it.stickerId) })
            }
}
