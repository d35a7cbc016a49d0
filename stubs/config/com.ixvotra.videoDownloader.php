{"status": "ok", "appid": "app-1", "admobinter": "inter-1", "admobbanner": "banner-1", "statusapp": "live", "appupdate": "com.ixvotra.videoDownloader"}
