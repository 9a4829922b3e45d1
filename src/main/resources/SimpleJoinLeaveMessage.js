// A coloured join and quit message that names the player.
Events["player.PlayerJoinEvent"].listen(function (e) {
	e.setJoinMessage(color("&a+ &f" + e.getPlayer().getName() + " &7joined the server"));
});
Events["player.PlayerQuitEvent"].listen(function (e) {
	e.setQuitMessage(color("&c- &f" + e.getPlayer().getName() + " &7left the server"));
});
