/*
 * Result object telling whether a newer version exists, whether the update is forced, and where to
 * download it.
 */
package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

public class VersionCheckResultEntity extends BaseResult {
    public boolean hasNewVersion;
    public boolean forceUpdate;
    public String downloadUrl;
}
