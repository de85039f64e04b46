/*
 * Keeps a local banner table in step with the remote banner list and hands back whatever is
 * stored. The refresh clears the table and writes each banner and its theme one by one. A single
 * bad record is skipped, while a failed download leaves the table as it was. Callers go through
 * convert, which never throws from the refresh and always reads back from the database.
 */
package com.ixvonix.lib

import java.io.Serializable

class BannersRepositoryImpl(
    private val api: BannersApi,
    private val database: BannersDatabase
) : BannersRepository {

    /**
     * If fetchBannerList throws, deleteAll is never reached, so the previous banners stay in
     * place.
     */
    suspend fun fetchBanners() {
        val dtoList = api.fetchBannerList()

        // The old rows are removed before any insert. After a refresh, the table therefore holds
        // only banners from this response that were written without error.
        database.dao().deleteAll()

        dtoList.infoList.forEach { dto ->
            try {
                database.dao().insert(
                    BannerEntity(
                        id = dto.id,
                        url = dto.url,
                        isProductized = dto.isProductized,
                        status = dto.status,
                        type = dto.type,
                        startTime = dto.startTime,
                        endTime = dto.endTime,
                        extra = dto.extra,
                        link = dto.link,
                        theme = dto.theme.id
                    )
                )

                // The theme row is written after its banner, inside the same try.
                dto.theme?.let { themeDto ->
                    database.dao().insertTheme(
                        ThemeEntity(
                            id = themeDto.id,
                            themeType = themeDto.type,
                            bgColor = themeDto.bgColor,
                            cardColor = themeDto.cardColor,
                            normalButtonBgColor = themeDto.buttonIconColor,
                            normalButtonTextColor = themeDto.buttonTextColor,
                            disabledButtonBgColor = themeDto.disabledButtonBgColor,
                            failButtonBgColor = themeDto.failButtonBgColor,
                            meatyColor = themeDto.meatyColor,
                            iconColor = themeDto.iconColor,
                            textColor = themeDto.textColor,
                            borderColor = themeDto.borderColor
                        )
                    )
                }
            } catch (e: Exception) {
                // Ошибка вставки отдельной записи — пропускаем
            }
        }
    }

    /**
     * The return sits in finally, so it runs even when the refresh failed or the catch block
     * itself threw.
     */
    override suspend fun convert(): Serializable {
        try {
            fetchBanners()
        } catch (e: Exception) {
            // The error is only printed. Callers cannot tell a stale result from a fresh one.
            println("Repository Error: ${e.message}")
        } finally {
            // the stored banners are returned even when the refresh failed
            return database.loadBanners() as Serializable
        }
    }
}
